/*
 * Binds the inherited repository behaviour to the day-level raw record entity by returning its
 * fully qualified entity name, and passes the session factory straight to the base class.
 */
package com.samsung.dpd.sirius.report.usage;

import org.hibernate.SessionFactory;

public class DetailedUsageDayRepositoryHibernateImpl extends AbstractDetailedUsageRepositoryHibernateImpl {

    public DetailedUsageDayRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected String getRawEntityName() {
        return "com.samsung.dpd.sirius.report.usage.aggregate.DetailedUsageDeviceGroupDayRawRecord";
    }
}
