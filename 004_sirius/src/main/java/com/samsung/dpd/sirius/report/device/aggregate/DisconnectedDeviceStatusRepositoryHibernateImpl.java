/*
 * Counts status records of devices that are active and disconnected, taking only records whose own
 * group id is 1, optionally narrowed to one device group and a time window. getTotalNumber builds
 * a Hibernate Criteria on the current session and relies on the caller's transaction to bind that
 * session, since SUPPORTS only joins an existing transaction and never starts one.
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

public class DisconnectedDeviceStatusRepositoryHibernateImpl extends AbstractGroupDeviceRemoveableRepositoryHibernateImpl
        implements DisconnectedDeviceStatusRepository {

    public DisconnectedDeviceStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Long groupId, Calendar fromDate, Calendar toDate) {
        Criteria criteria = sessionFactory.getCurrentSession()
                .createCriteria(DeviceStatusRecord.class);

        // Only status records attached to group id 1 are counted whatever groupId is passed;
        // groupId filters through the device's groups instead.
        criteria.add(Restrictions.eq("group.id", 1L));

        criteria.createAlias("device", "d")
                .add(Restrictions.eq("d.state", Device.State.ACTIVE))
                .add(Restrictions.eq("d.disconnected", true));

        if (groupId != null) {
            // The join keeps a record when its device belongs to the given group; a null groupId
            // skips the join, so devices in all groups are counted.
            criteria.createAlias("d.allGroups", "g")
                    .add(Restrictions.eq("g.id", groupId));
        }

        // Both bounds are inclusive and each may be null to leave that side open; for example, a
        // null fromDate with a set toDate counts everything up to toDate.
        if (fromDate != null) {
            criteria.add(Restrictions.ge("time", fromDate));
        }
        if (toDate != null) {
            criteria.add(Restrictions.le("time", toDate));
        }

        criteria.setProjection(Projections.rowCount());
        // rowCount yields a single number, which is cast to Integer and then widened to long on
        // return.
        return (Integer)criteria.uniqueResult();

    }

    @Override
    protected String getRepositoryName() {
        return "DeviceStatusRecord";
    }
}
