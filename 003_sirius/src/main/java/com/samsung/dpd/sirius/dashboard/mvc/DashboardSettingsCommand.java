package com.samsung.dpd.sirius.dashboard.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardPageSettings;

/**
 * The settings of the client's dashboard page, and the page of a list shown on it (the group summaries).
 */
public class DashboardSettingsCommand extends DashboardPageSettings implements Pageable {

    private Integer start;
    private Integer limit;

    @Override
    public Integer getStart() {
        return start;
    }

    @Override
    public void setStart(Integer start) {
        this.start = start;
    }

    @Override
    public Integer getLimit() {
        return limit;
    }

    @Override
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return super.toString() + ", start: " + start + ", limit: " + limit;
    }
}
