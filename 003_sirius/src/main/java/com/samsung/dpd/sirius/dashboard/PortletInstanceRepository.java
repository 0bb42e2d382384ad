/*
 * Storage contract for portlet instances: list and count them by page, add a portlet to a page and
 * return its new id, and change or delete instances by id.
 */
package com.samsung.dpd.sirius.dashboard;

import java.util.List;

public interface PortletInstanceRepository {
    List<PortletInstance> getPortletInstanceList(Long pageId);

    Long add(Long pageId, Portlet portlet);

    PortletInstance getPortletInstance(Long instanceId);

    void delete(Long instanceId);

    void deleteAll(Long pageId);

    void setState(Long instanceId, Portlet portlet);

    void configLayout(Long instanceId, boolean minimized);

    void configLayout(Long instanceId, int row, int column);

    int size(Long pageId);
}
