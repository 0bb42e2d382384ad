/*
 * Day-level variant of the historical summary repository: it queries TonerLifeCycleDayRecord and
 * uses its day property both for the inclusive date filter and as the chart grouping bucket.
 */
package com.samsung.dpd.sirius.report.consumables.report.historical.summary;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary.TonerLifeCycleDayRecord;

import org.hibernate.SessionFactory;

public class ConsumablesHistoricalSummaryDayReportRepositoryHibernateImpl extends AbstractConsumablesHistoricalSummaryReportRepositoryHibernateImpl {


    public ConsumablesHistoricalSummaryDayReportRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected Class getRepositoryDataClass() {
        return TonerLifeCycleDayRecord.class;
    }

    @Override
    protected String getTimeFieldName() {
        return "day";
    }
}
