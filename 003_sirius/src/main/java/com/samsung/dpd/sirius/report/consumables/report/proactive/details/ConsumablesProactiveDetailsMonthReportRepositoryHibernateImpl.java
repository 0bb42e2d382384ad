/*
 * Month-level variant of the proactive details repository: it queries
 * ConsumablesForecastDetailsMonthRecord entities and takes all filtering and projections unchanged
 * from the abstract parent.
 */
package com.samsung.dpd.sirius.report.consumables.report.proactive.details;

import com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details.ConsumablesForecastDetailsMonthRecord;

import org.hibernate.SessionFactory;

public class ConsumablesProactiveDetailsMonthReportRepositoryHibernateImpl extends AbstractConsumablesProactiveDetailsReportRepositoryHibernateImpl<ConsumablesForecastDetailsMonthRecord> {

    public ConsumablesProactiveDetailsMonthReportRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected Class<ConsumablesForecastDetailsMonthRecord> getRepositoryDataClass() {
        return ConsumablesForecastDetailsMonthRecord.class;
    }
}
