/*
 * Holds one user's dashboard page: its identifiers, first-page flag, refresh interval code,
 * groups-summary flag, group registrations and portlet instances. Every constructor goes through
 * the five-argument one, whose setters apply the same rules as later calls. The refresh interval
 * is normalised by the nested RefreshTimeInterval, which turns any integer other than 0 to 4 into
 * 0.
 */
package com.samsung.dpd.sirius.dashboard;

import java.util.List;
import java.util.Set;

/**
 * Define a dashboard page entry, <b>not thread safe</b>.
 *
 */
public class DashboardPage {

    private Long pageId;

    private String userId;

    /**
     * Both short constructors set this to true.
     */
    private boolean firstPage;
    private Integer refreshTimeInterval;
    private boolean groupsSummaryEnable;

    private List<GroupRegistration> groupRegistrations;

    private Set<PortletInstance> portletInstances;

    /**
     * A page with no identifiers, marked as first page, with interval code 0 and groups summary
     * off; registrations and portlets stay null.
     */
    public DashboardPage() {
        this(null, null, true, 0, false);
    }

    public DashboardPage(Long pageId, String userId) {
        this(pageId, userId, true, 0, false);
    }

    /**
     * Copies the settings of another page.
     *
     * @param page the page
     */
    public DashboardPage(DashboardPage page) {
        // Copies only the five scalar settings. The interval read from the source is already
        // normalised, and the source's registration list and portlet set are not carried over, so
        // they are null in the copy.
        this(page.getPageId(), page.getUserId(), page.isFirstPage(), page.getRefreshTimeInterval(),
                page.isGroupsSummaryEnable());
    }

    /**
     * Creates a dashboard page entry.
     *
     * @param pageId the page identification
     * @param userId the user identification
     * @param firstPage <code>true</code> set the page the first page, <code>false</code> otherwise
     * @param interval the refresh time interval code, unknown codes fall back to none
     * @param groupsSummaryEnable <code>true</code> enable groups summary on current page, <code>false</code> disable the groups summary
     */
    public DashboardPage(Long pageId, String userId, boolean firstPage, Integer interval, boolean groupsSummaryEnable) {
        setPageId(pageId);
        setUserId(userId);
        setFirstPage(firstPage);
        setRefreshTimeInterval(interval);
        setGroupsSummaryEnable(groupsSummaryEnable);
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public Integer getRefreshTimeInterval() {
        return new RefreshTimeInterval(refreshTimeInterval).getInterval();
    }

    public void setRefreshTimeInterval(Integer refreshTimeInterval) {
        // The code is stored only after normalising. For example, 3 is kept, while 7 or -1 is
        // stored as 0.
        this.refreshTimeInterval = new RefreshTimeInterval(refreshTimeInterval).getInterval();
    }

    public boolean isGroupsSummaryEnable() {
        return groupsSummaryEnable;
    }

    public void setGroupsSummaryEnable(boolean groupsSummaryEnable) {
        this.groupsSummaryEnable = groupsSummaryEnable;
    }

    public List<GroupRegistration> getGroupRegistrations() {
        return groupRegistrations;
    }

    public void setGroupRegistrations(List<GroupRegistration> groupRegistrations) {
        this.groupRegistrations = groupRegistrations;
    }

    public Set<PortletInstance> getPortletInstances() {
        return portletInstances;
    }

    public void setPortletInstances(Set<PortletInstance> portletInstances) {
        this.portletInstances = portletInstances;
    }

    /**
     * Values are codes, not durations: REFRESH_TIME_30_SECONDS is 2, not 30.
     */
    public static class RefreshTimeInterval {

        public static final int REFRESH_TIME_NONE = 0;
        public static final int REFRESH_TIME_10_SECONDS = 1;
        public static final int REFRESH_TIME_30_SECONDS = 2;
        public static final int REFRESH_TIME_1_MINUTE = 3;
        public static final int REFRESH_TIME_5_MINUTE = 4;

        private int interval;

        public RefreshTimeInterval() {
            this(REFRESH_TIME_NONE);
        }

        public RefreshTimeInterval(int interval) {
            setInterval(interval);
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            // The five listed cases fall through to one assignment. The default case replaces any
            // other value with REFRESH_TIME_NONE instead of throwing, so an unknown code such as 5
            // quietly becomes 0.
            switch (interval) {
                case REFRESH_TIME_NONE:
                case REFRESH_TIME_10_SECONDS:
                case REFRESH_TIME_30_SECONDS:
                case REFRESH_TIME_1_MINUTE:
                case REFRESH_TIME_5_MINUTE:
                    this.interval = interval;
                    break;
                default:
                    this.interval = REFRESH_TIME_NONE;
            }
        }
    }
}
