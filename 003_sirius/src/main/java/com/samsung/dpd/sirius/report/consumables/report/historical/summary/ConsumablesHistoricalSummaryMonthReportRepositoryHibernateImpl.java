/*
 * Month-level variant of the historical summary repository: it queries TonerLifeCycleMonthRecord
 * and uses its month property both for the inclusive date filter and as the chart grouping bucket.
 */
package com.samsung.dpd.sirius.report.consumables.report.historical.summary;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary.TonerLifeCycleMonthRecord;

import org.hibernate.SessionFactory;

public class ConsumablesHistoricalSummaryMonthReportRepositoryHibernateImpl extends AbstractConsumablesHistoricalSummaryReportRepositoryHibernateImpl {


    public ConsumablesHistoricalSummaryMonthReportRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected Class getRepositoryDataClass() {
        return TonerLifeCycleMonthRecord.class;
    }

    @Override
    protected String getTimeFieldName() {
        return "month";
    }
}
