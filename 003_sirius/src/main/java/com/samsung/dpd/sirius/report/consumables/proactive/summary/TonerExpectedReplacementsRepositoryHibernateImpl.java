/*
 * Reads the expected replacement dates of a group's toners from the record entity named at
 * construction, sorted by date, and folds them into per-day counts. Because the dates arrive in
 * order, equal days are next to each other, so only the last list entry needs checking. The result
 * holds only days that have at least one replacement, in time order.
 */
package com.samsung.dpd.sirius.report.consumables.proactive.summary;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.aggregate.AggregateByDatePeriodRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The toners of a group expected to be replaced on each day of a period (the day forecast record) or in each month
 * (the month forecast record): their expected replacement dates counted by day, in time order.
 */
public class TonerExpectedReplacementsRepositoryHibernateImpl
        implements AggregateByDatePeriodRepository<TonerExpectedReplacements> {

    private final SessionFactory sessionFactory;
    /**
     * Entity name put straight into the HQL, so one class serves whichever record it is built
     * with, such as the day or month forecast.
     */
    private final String recordName;

    public TonerExpectedReplacementsRepositoryHibernateImpl(SessionFactory sessionFactory, String recordName) {
        this.sessionFactory = sessionFactory;
        this.recordName = recordName;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<TonerExpectedReplacements> getList(Long groupId, TonerType tonerType, Date from, Date to) {
        // Both period bounds are inclusive.
        String hql = "select info.expectedReplacementDate from " + recordName + " info where info.group.id = :GROUP_ID "
                + "and info.expectedReplacementDate >= :FROM_TIME and info.expectedReplacementDate <= :TO_TIME ";
        // Null or ALL adds no type condition; the same test guards the setParameter below, since
        // Hibernate rejects binding a parameter the query does not contain.
        if (tonerType != null && tonerType != TonerType.ALL) {
            hql += "and info.tonerType = :TONER_TYPE ";
        }
        Query query = sessionFactory.getCurrentSession().createQuery(hql + "order by info.expectedReplacementDate");
        query.setParameter("GROUP_ID", groupId);
        query.setParameter("FROM_TIME", ConsumablesMisc.createCalendar(from));
        query.setParameter("TO_TIME", ConsumablesMisc.createCalendar(to));
        if (tonerType != null && tonerType != TonerType.ALL) {
            query.setParameter("TONER_TYPE", tonerType);
        }
        List<TonerExpectedReplacements> list = new ArrayList<TonerExpectedReplacements>();
        for (Object date : query.list()) {
            // Cloned before the time is cleared, so the Calendar returned by the query is not
            // changed.
            Calendar day = (Calendar) ((Calendar) date).clone();
            ConsumablesMisc.cleanTime(day);
            TonerExpectedReplacements last = list.isEmpty() ? null : list.get(list.size() - 1);
            // For example, times of 09:00 and 17:00 on day 3 and one on day 4 give two entries
            // with counts 2 and 1.
            if (last != null && last.getTime().equals(day)) {
                last.setNumberOfReplacements(last.getNumberOfReplacements() + 1);
            } else {
                TonerExpectedReplacements replacements = new TonerExpectedReplacements();
                replacements.setTime(day);
                replacements.setNumberOfReplacements(1);
                list.add(replacements);
            }
        }
        return list;
    }
}
