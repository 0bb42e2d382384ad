package com.samsung.dpd.sirius.dashboard;

/**
 * Repository of dashboard pages and their settings.
 *
 */
public interface DashboardPageRepository {

    /**
     * Adds a page for a given user identification and returns its page identifier when success, null otherwise.
     *
     * @param userId user identification
     * @return page identifier when success, null otherwise
     */
    Long add(String userId);


    /**
     * Deletes a dashboard page.
     *
     * @param pageId page identification
     */
    void deletePage(Long pageId);

    /**
     * Returns the page identifier of a given user.
     *
     * @param userId user identification
     * @return a page identifier when success, null otherwise
     */
    Long getPageId(String userId);

    /**
     * Returns a dashboard page entry.
     *
     * @param pageId page identification
     * @return the dashboard page entry
     */
    DashboardPage getPage(Long pageId);

    /**
     * Retrieves the dashboard page settings.
     *
     * @param pageId page identification
     * @return the dashboard page settings.
     */
    DashboardPageSettings getSettings(Long pageId);

    /**
     * Sets the dashboard page configuration.
     * @param pageId page identification
     * @param pageSettings the dashboard page settings
     */
    void setSettings(Long pageId, DashboardPageSettings pageSettings);

    /**
     * Marks or unmarks the page as the first page.
     */
    void setFirstPage(Long pageId, boolean enable);

    /**
     * The interval is a DashboardPage.RefreshTimeInterval code from 0 to 4.
     */
    void setRefreshTimeInterval(Long pageId, Integer interval);

    /**
     * Enables or disables the groups summary on the page.
     */
    void setGroupsSummaryEnable(Long pageId, boolean enable);
}
