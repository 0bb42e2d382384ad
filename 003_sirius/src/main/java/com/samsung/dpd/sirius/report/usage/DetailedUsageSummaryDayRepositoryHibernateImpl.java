/*
 * Names the day-level detailed usage summary raw record entity, which getRawEntityName hands to
 * the summary repository superclass.
 */
package com.samsung.dpd.sirius.report.usage;

import org.hibernate.SessionFactory;

public class DetailedUsageSummaryDayRepositoryHibernateImpl extends
        AbstractDetailedUsageSummaryRepositoryHibernateImpl {

    public DetailedUsageSummaryDayRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected String getRawEntityName() {
        return "com.samsung.dpd.sirius.report.usage.aggregate.DetailedUsageSummaryDeviceGroupDayRawRecord";
    }
}
