package com.samsung.dpd.sirius.report.usage;

import org.hibernate.SessionFactory;

/**
 * Implementation of AbstractDetailedUsageSummaryRepositoryHibernateImpl. Based on pre aggregated data for detailed usage summary report for month period.
 */
public class DetailedUsageSummaryMonthRepositoryHibernateImpl extends AbstractDetailedUsageSummaryRepositoryHibernateImpl {

    public DetailedUsageSummaryMonthRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Names the Hibernate entity holding month-aggregated detailed usage summary rows.
     */
    @Override
    protected String getRawEntityName() {
        return "com.samsung.dpd.sirius.report.usage.aggregate.DetailedUsageSummaryDeviceGroupMonthRawRecord";
    }
}
