/*
 * Queries toner-level readings with Hibernate criteria on the current session. Both public methods
 * build identical criteria, and the count only adds a row-count projection, so for the same
 * arguments and data it matches the list size. They run read-only and join a transaction only if
 * one is already open.
 */
package com.samsung.dpd.sirius.report.consumables.proactive.details;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TonerLevelLifeCycleReportRepositoryHibernateImpl implements TonerLevelLifeCycleReportRepository {
    private final SessionFactory sessionFactory;

    public TonerLevelLifeCycleReportRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(final Long deviceId, final TonerType tonerType, final Date startDate, final Date endDate) {
        Criteria criteria = generateEnumCriteria(deviceId, tonerType, startDate, endDate);
        criteria.setProjection(Projections.rowCount());
        // The row-count projection comes back as an Integer here and is widened to long.
        return (Integer) criteria.uniqueResult();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TonerLevelLifeCycle> getList(final Long deviceId, final TonerType tonerType, final Date startDate, final Date endDate) {
        return generateEnumCriteria(deviceId, tonerType, startDate, endDate).list();
    }

    /**
     * A null argument drops its restriction, and TonerType.ALL also means no toner filter. Dates
     * apply only when both ends are present, so a single bound is ignored. For example, deviceId
     * 5, type ALL and no dates restricts only to device 5 and group 1.
     */
    protected final Criteria generateEnumCriteria(final Long deviceId, final TonerType tonerType, final Calendar startDate, final Calendar endDate) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TonerLevelLifeCycle.class);
        if (deviceId != null) {
            criteria.add(Restrictions.eq("deviceId", deviceId));
            // Giving a device also pins the group id to 1, so readings from other groups are
            // excluded whenever deviceId is set.
            criteria.add(Restrictions.eq(TonerLevelLifeCycle.FIELD_NAME_GROUP_ID, 1L));
        }
        if (tonerType != null && tonerType != TonerType.ALL)
            criteria.add(Restrictions.eq("tonerType", tonerType));
        if (startDate != null && endDate != null) {
            // Both bounds are inclusive, so readings dated exactly at startDate or endDate are
            // returned.
            criteria.add(Restrictions.ge(TonerLevelLifeCycle.FIELD_NAME_DATE, startDate)).
                    add(Restrictions.le(TonerLevelLifeCycle.FIELD_NAME_DATE, endDate));
        }
        return criteria;
    }

    protected final Criteria generateEnumCriteria(final Long deviceId, final TonerType tonerType, final Date startDate, final Date endDate) {
        // The dates are turned into calendars through ConsumablesMisc first, because the queried
        // date property is a Calendar.
        return generateEnumCriteria(deviceId, tonerType, ConsumablesMisc.createCalendar(startDate), ConsumablesMisc.createCalendar(endDate));
    }
}
