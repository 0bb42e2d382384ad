/*
 * Value object carrying a dashboard page's three settings: whether it is the first page, the
 * refresh interval, and whether the groups summary is shown. The default constructor gives (true,
 * 0, false). Every constructor goes through the setters, so the interval always passes through
 * DashboardPage.RefreshTimeInterval.
 */
package com.samsung.dpd.sirius.dashboard;

public class DashboardPageSettings {
    private boolean firstPage;
    private Integer refreshTimeInterval;
    private boolean groupsSummaryEnable;

    public DashboardPageSettings() {
        this(true, 0, false);
    }

    public DashboardPageSettings(boolean firstPage,
                                 Integer refreshTimeInterval,
                                 boolean groupsSummaryEnable) {
        setFirstPage(firstPage);
        setRefreshTimeInterval(refreshTimeInterval);
        setGroupsSummaryEnable(groupsSummaryEnable);
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public Integer getRefreshTimeInterval() {
        return refreshTimeInterval;
    }

    public void setRefreshTimeInterval(Integer refreshTimeInterval) {
        // The interval is wrapped in DashboardPage.RefreshTimeInterval, and whatever its
        // getInterval returns is stored. The argument must not be null, because intValue is called
        // on it.
        this.refreshTimeInterval = (new DashboardPage.RefreshTimeInterval(refreshTimeInterval.intValue())).getInterval();
    }

    public boolean isGroupsSummaryEnable() {
        return groupsSummaryEnable;
    }

    public void setGroupsSummaryEnable(boolean groupsSummaryEnable) {
        this.groupsSummaryEnable = groupsSummaryEnable;
    }

    @Override
    public String toString() {
        return "firstPage: " + firstPage + ", refreshTimeInterval: " + refreshTimeInterval
                + ", groupsSummaryEnable: " + groupsSummaryEnable;
    }
}
