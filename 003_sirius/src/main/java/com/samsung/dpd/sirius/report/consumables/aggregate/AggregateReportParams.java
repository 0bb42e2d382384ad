/*
 * Holds the three inputs of an aggregate report: the group id, the toner type and the analysis
 * period. AbstractAggregateRepositoryChartDataBuilder uses the period's type to pick a repository,
 * then passes the group id, the toner type and the period's from and to dates to that repository's
 * getList.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate;

import com.samsung.dpd.sirius.report.analysis.AnalysisPeriod;
import com.samsung.dpd.sirius.report.analysis.AnalysisPeriodable;
import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Calendar;

/**
 * Parameters for aggregate report
 */
public class AggregateReportParams implements AnalysisPeriodable {

    private Long groupId;
    private TonerType tonerType;
    private AnalysisPeriod period;

    public AggregateReportParams(Long groupId, TonerType tonerType,
            AnalysisPeriod period) {
        super();
        this.groupId = groupId;
        this.tonerType = tonerType;
        this.period = period;
    }

    public Long getGroupId() {
        return groupId;
    }

    public TonerType getTonerType() {
        return tonerType;
    }

    @Override
    public AnalysisPeriod getPeriod() {
        return period;
    }

    /**
     * getFrom and getTo both read through the period, so a null period makes each of them throw
     * NullPointerException.
     */
    @Override
    public Calendar getFrom() {
        return period.getFrom();
    }

    @Override
    public Calendar getTo() {
        return period.getTo();
    }

    @Override
    public String toString() {
        return "groupId: " + groupId + ", tonerType: " + tonerType + ", period: " + period;
    }

}
