package com.samsung.dpd.sirius.dashboard;

import java.util.List;

/**
 * Manages portlet instances on dashboard pages, addressed by page id or instance id.
 */
public interface PortletInstanceManager {
    List<Portlet> getPortletList(Long pageId);

    Object getRepositoryContent(Long pageId);

    Portlet getPortlet(Long instanceId);

    PortletInstance getPortletInstance(Long instanceId);

    // return new instanceId
    Long add(Long pageId, Portlet portlet);

    void del(Long instanceId);

    // change instance properties
    void config(Long instanceId, String state);

    // change minimized status
    void configLayout(Long instanceId, boolean minimized);

    // portlets changed position
    void configLayout(Long instanceId, int row, int column);

    // remove all instances from specified page
    void clear(Long pageId);

    /**
     * Number of stored instances on the page.
     */
    int size(Long pageId);

    /**
     * Readable listing of a page's instances, for logging.
     */
    String toString(Long pageId);
}
