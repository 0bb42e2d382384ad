/*
 * Gives the group/device-removable Hibernate repository base class the session factory and the
 * month forecast record's entity name; it adds nothing else.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.proactive.details;

import com.samsung.dpd.sirius.report.consumables.aggregate.current.AbstractGroupDeviceRemoveableRepositoryHibernateImpl;

import org.hibernate.SessionFactory;

public class ConsumablesForecastDetailsMonthRepositoryHibernateImpl extends
        AbstractGroupDeviceRemoveableRepositoryHibernateImpl {
    public ConsumablesForecastDetailsMonthRepositoryHibernateImpl(SessionFactory factory) {
        super(factory);
    }

    @Override
    protected String getRepositoryName() {
        // Fully qualified class name, used as the entity name.
        return ConsumablesForecastDetailsMonthRecord.class.getName();

    }
}
