/*
 * Hibernate Criteria store for device lifecycle history, working in the current session with
 * SUPPORTS propagation. The aggregate queries return one group's day, month or year rows within an
 * inclusive range, sorted ascending by their date field. The chart builder's single-cursor walk
 * depends on that order. The details and count queries select a group's membership records whose
 * added or deleted date lies in the range. registerEvent opens one record per affected group on
 * ADD. Otherwise it closes that device's open records, or saves a deletion-only record when none
 * is open.
 */
package com.samsung.dpd.sirius.report.device.lifecycle;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleDayAggregate;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleMonthAggregate;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleYearAggregate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import static org.hibernate.criterion.Restrictions.and;
import static org.hibernate.criterion.Restrictions.between;
import static org.hibernate.criterion.Restrictions.eq;
import static org.hibernate.criterion.Restrictions.isNull;
import static org.hibernate.criterion.Restrictions.or;

public class LifecycleRepositoryImplementation implements LifecycleRepository {

    /**
     * These strings must equal the mapped property names of the entity classes queried below.
     */
    public static final String ADDED_FIELD   = "added";
    public static final String DAY_FIELD     = "day";
    public static final String DELETED_FIELD = "deleted";
    public static final String DEVICE_FIELD  = "device";
    public static final String GROUP_FIELD   = "group";
    public static final String MONTH_FIELD   = "month";
    public static final String YEAR_FIELD    = "year";
    private final SessionFactory sessionFactory;

    public LifecycleRepositoryImplementation(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<LifecycleDayAggregate> getDayAggregates(Group group, Calendar fromCalendar, Calendar toCalendar) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LifecycleDayAggregate.class);
        // between is inclusive at both ends, so aggregates dated exactly on either bound are
        // returned.
        criteria.add(and(
                eq(GROUP_FIELD, group),
                between(DAY_FIELD, fromCalendar, toCalendar)
        ));
        criteria.addOrder(Order.asc(DAY_FIELD));

        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<LifecycleDeviceRecord> getDetails(Group group, FieldOrder order, Date fromDate, Date toDate, int start,
                                                  int pageLimit) {

        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LifecycleDeviceRecord.class);
        // The alias "d" lets the order below sort by properties of the joined device.
        criteria.createAlias("device", "d");
        criteria.add(eq(GROUP_FIELD, group));
        // A record matches if either timestamp lies in the range. One added Jan 1 and deleted Mar
        // 1 is not listed for Feb 1 to Feb 28, because neither date falls in it.
        criteria.add(or(
                between(ADDED_FIELD, fromDate, toDate),
                between(DELETED_FIELD, fromDate, toDate)
        ));

        if (order != null) {
            // Sort fields other than added and deleted are taken as device properties, so "name"
            // becomes "d.name" while "added" stays as is.
            String fieldName = !order.getFieldName().equals(ADDED_FIELD) && !order.getFieldName().equals(DELETED_FIELD) ?
                    "d." + order.getFieldName() : order.getFieldName();
            criteria.addOrder(order.isAscending() ? Order.asc(fieldName) : Order.desc(fieldName));
        }

        // start is a zero-based offset: start 20 with pageLimit 10 returns records 21 to 30 in the
        // chosen order.
        criteria.setFirstResult(start);
        criteria.setMaxResults(pageLimit);
        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public Integer getDetailsTotalCount(Group group, Date fromDate, Date toDate) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LifecycleDeviceRecord.class);
        // Uses the same group and date filter as getDetails, but without alias, order or paging,
        // so the count covers the whole unpaged list.
        criteria.add(eq(GROUP_FIELD, group));
        criteria.add(or(
                between(ADDED_FIELD, fromDate, toDate),
                between(DELETED_FIELD, fromDate, toDate)
        ));

        return (Integer) criteria.setProjection(Projections.rowCount()).uniqueResult();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<LifecycleMonthAggregate> getMonthAggregates(Group group, Calendar fromCalendar, Calendar toCalendar) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LifecycleMonthAggregate.class);
        criteria.add(and(
                eq(GROUP_FIELD, group),
                between(MONTH_FIELD, fromCalendar, toCalendar)
        ));
        criteria.addOrder(Order.asc(MONTH_FIELD));

        return criteria.list();

    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public List<LifecycleYearAggregate> getYearAggregates(Group group, Calendar fromCalendar, Calendar toCalendar) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LifecycleYearAggregate.class);
        criteria.add(and(
                eq(GROUP_FIELD, group),
                between(YEAR_FIELD, fromCalendar, toCalendar)
        ));
        criteria.addOrder(Order.asc(YEAR_FIELD));

        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    @SuppressWarnings("unchecked")
    public void registerEvent(DeviceGroupsChangeEvent event) {
        Session session = sessionFactory.getCurrentSession();
        Device device = event.getDevice();
        if (event.getType() == DeviceGroupsChangeEvent.Type.ADD) {
            // One new open record per group carried by the event, each stamped with the current
            // time as added.
            for (Group group : event.getAllGroups()) {
                session.save(new LifecycleDeviceRecord(DeviceGroupsChangeEvent.Type.ADD, device, group));
            }
        } else {
            for (Group group : event.getAllGroups()) {
                Criteria criteria = session.createCriteria(LifecycleDeviceRecord.class);
                // Only open records, those with no deleted date, for this device and group are
                // closed. If several are open, all get the same stamp.
                criteria.add(isNull(DELETED_FIELD));
                criteria.add(eq(DEVICE_FIELD, device));
                criteria.add(eq(GROUP_FIELD, group));

                List<LifecycleDeviceRecord> r = (List<LifecycleDeviceRecord>) criteria.list();
                if (r.size() > 0) {
                    for (LifecycleDeviceRecord rec : r) {
                        rec.stampDeleted();
                        session.update(rec);
                    }
                } else {
                    // When nothing is open, a record with only a deleted date is saved, so the
                    // removal still shows in the details list.
                    session.save(new LifecycleDeviceRecord(event.getType(), device, group));
                }
            }
        }
    }
}
