/*
 * Counts DeviceStatusRecord rows in DISCONNECTED status through Hibernate criteria. Each filter is
 * applied only for a non-null argument. The record type's simple name is supplied to the inherited
 * base class.
 */
package com.samsung.dpd.sirius.report.device.aggregate;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.consumables.aggregate.current.AbstractGroupDeviceRemoveableRepositoryHibernateImpl;

import java.util.Calendar;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DisconnectedDeviceStatusRepositoryHibernateImpl
    extends AbstractGroupDeviceRemoveableRepositoryHibernateImpl
    implements DisconnectedDeviceStatusRepository
{
    public DisconnectedDeviceStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Joins the caller's transaction if there is one and otherwise runs without one, as a
     * read-only operation.
     */
    @Override
    @Transactional(
        propagation = Propagation.SUPPORTS,
        readOnly = true)
    public long getTotalNumber(Long groupId, Calendar startTime, Calendar endTime) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(DeviceStatusRecord.class);
        
        // A null groupId counts across all groups. A null start or end leaves that side of the
        // range open, and both bounds are inclusive, so a record stamped exactly at endTime is
        // counted.
        if (groupId != null) {
            criteria.add(Restrictions.eq("group.id", groupId));
        }
        criteria.add(Restrictions.eq("status", Device.Status.DISCONNECTED));
        if (startTime != null) {
            criteria.add(Restrictions.ge("time", startTime));
        }
        if (endTime != null) {
            criteria.add(Restrictions.le("time", endTime));
        }

        // The rowCount projection reduces the query to one count. The cast below expects that
        // count as an Integer, which is then widened to the long return type.
        criteria.setProjection(Projections.rowCount());
        
        return (Integer) criteria.uniqueResult();
    }
    
    @Override
    protected String getRepositoryName() {
        return DeviceStatusRecord.class.getSimpleName();        
    }
}
