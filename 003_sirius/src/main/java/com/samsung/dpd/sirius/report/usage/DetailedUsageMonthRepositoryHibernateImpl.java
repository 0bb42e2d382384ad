package com.samsung.dpd.sirius.report.usage;

import org.hibernate.SessionFactory;

/**
 * Implementation of AbstractDetailedUsageRepositoryHibernateImpl. Based on pre aggregated data for month period.
 */
public class DetailedUsageMonthRepositoryHibernateImpl extends AbstractDetailedUsageRepositoryHibernateImpl {

    public DetailedUsageMonthRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Names the Hibernate entity holding month-aggregated detailed usage rows, which the base
     * class queries.
     */
    @Override
    protected String getRawEntityName() {
        return "com.samsung.dpd.sirius.report.usage.aggregate.DetailedUsageDeviceGroupMonthRawRecord";
    }
}
