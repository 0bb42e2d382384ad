/*
 * Day-level variant of the proactive details repository: it queries
 * ConsumablesForecastDetailsDayRecord entities and takes all filtering and projections unchanged
 * from the abstract parent.
 */
package com.samsung.dpd.sirius.report.consumables.report.proactive.details;

import com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details.ConsumablesForecastDetailsDayRecord;

import org.hibernate.SessionFactory;

public class ConsumablesProactiveDetailsDayReportRepositoryHibernateImpl extends AbstractConsumablesProactiveDetailsReportRepositoryHibernateImpl<ConsumablesForecastDetailsDayRecord> {

    public ConsumablesProactiveDetailsDayReportRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected Class<ConsumablesForecastDetailsDayRecord> getRepositoryDataClass() {
        return ConsumablesForecastDetailsDayRecord.class;
    }

}
