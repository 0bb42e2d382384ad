package com.samsung.dpd.sirius.dashboard;

import java.util.List;

/**
 * Registry of portlets that can be placed on dashboard pages. Lookups match portlets by class
 * name.
 */
public interface PortletManager {

    /**
     * Returns the list of registered portlets.
     *
     * @return the list of registered portlets.
     */
    List<Portlet> getPortletList();

    /**
     * Gets portlet instance of some portlet class.
     *
     * @param type the portlet type and class. Portlet instance will be searched by portlet class
     * @return portlet instance of class or null if no results
     */
    Portlet getPortlet(PortletType type);

    /**
     * Adds new portlet in the internal storage.
     *
     * @param portlet the portlet instance to add
     */
    void addPortlet(Portlet portlet);

    /**
     * Returns total number of portlets.
     *
     * @return the total number of portlets.
     */
    int getPortletsTotalNumber();

}
