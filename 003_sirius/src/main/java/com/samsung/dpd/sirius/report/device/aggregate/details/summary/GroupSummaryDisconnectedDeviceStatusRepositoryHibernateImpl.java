/*
 * Builds the HQL query that counts DISCONNECTED status records for each registered group in four
 * time brackets and returns the rows as GroupSummaryDisconnectedDeviceStatusEx beans. The base
 * class supplies the session, runs the query and applies paging. This class only writes the query
 * and binds its parameters. Bracket bounds come from TimePeriod intervals computed from the
 * current time, so the counts move as the clock does.
 */
package com.samsung.dpd.sirius.report.device.aggregate.details.summary;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.report.TimePeriod;
import com.samsung.dpd.sirius.report.device.common.AbstractAggregateGroupSummaryRepository;
import com.samsung.dpd.sirius.utils.Pair;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;

public class GroupSummaryDisconnectedDeviceStatusRepositoryHibernateImpl extends
        AbstractAggregateGroupSummaryRepository<GroupSummaryDisconnectedDeviceStatusEx> implements
        GroupSummaryDisconnectedDeviceStatusRepository {

    /**
     * The session factory is kept by AbstractGroupSummaryRepository, and this class reaches it
     * through getCurrentSession.
     */
    public GroupSummaryDisconnectedDeviceStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected Query generateListQuery(Long pageId) {
        // Each column is a correlated subquery over DeviceStatusRecord, matched on the outer row's
        // group id. The one-week bracket has only a lower bound and the after-one-month bracket
        // only an upper bound, while the middle two are closed ranges. Every alias must match a
        // property of the Ex bean. The page filter is appended only when pageId is given, so
        // PAGE_ID must be bound under the same condition.
        String hqlQuery = "select gr.group as group, "
                + "(select count(*) from DeviceStatusRecord dsr where dsr.group.id = gr.group.id and dsr.status = :DEVICE_STATUS and dsr.time >= :LESS_ONE_WEEK_DATE )"
                + " as lessOneWeekNumber, "
                + "(select count(*) from DeviceStatusRecord dsr where dsr.group.id = gr.group.id and dsr.status = :DEVICE_STATUS and dsr.time >= :LESS_TWO_WEEK_DATE_LEFT and dsr.time <= :LESS_TWO_WEEK_DATE_RIGHT )"
                + " as lessTwoWeekNumber, "
                + "(select count(*) from DeviceStatusRecord dsr where dsr.group.id = gr.group.id and dsr.status = :DEVICE_STATUS and dsr.time >= :LESS_ONE_MONTH_DATE_LEFT and dsr.time <= :LESS_ONE_MONTH_DATE_RIGHT )"
                + " as lessOneMonthNumber, "
                + "(select count(*) from DeviceStatusRecord dsr where dsr.group.id = gr.group.id and dsr.status = :DEVICE_STATUS and dsr.time <= :AFTER_ONE_MONTH_DATE )"
                + " as afterOneMonthNumber from GroupRegistrationEx gr join gr.group deviceGroup"
                + (pageId != null ? " where gr.pageId = :PAGE_ID" : "") + " order by gr.position";

        Query query = getCurrentSession()
                .createQuery(hqlQuery);

        // One named parameter carries the status into all four subqueries.
        query.setParameter("DEVICE_STATUS", Device.Status.DISCONNECTED);

        // The current time at this call is the reference point from which every bracket interval
        // is computed.
        Calendar calendar = Calendar.getInstance();

        // LESS_ONE_WEEK date setup
        Map<Integer, Pair<Date, Date>> intervals = new TimePeriod(TimePeriod.PERIOD_ALL).getIntervals(calendar.getTime());
        // Intervals are looked up by period mask. If TimePeriod produced no entry for a mask, get
        // returns null and getFirst throws.
        calendar.setTime(intervals.get(TimePeriod.PERIOD_MASK_LESS_ONE_WEEK).getFirst());
        query.setCalendar("LESS_ONE_WEEK_DATE", calendar);

        // LESS_TWO_WEEK date setup
        Pair<Date, Date> lessTwoWeekDatePair = intervals.get(TimePeriod.PERIOD_MASK_LESS_TWO_WEEKS);
        calendar.setTime(lessTwoWeekDatePair.getFirst());
        query.setCalendar("LESS_TWO_WEEK_DATE_LEFT", calendar);
        calendar.setTime(lessTwoWeekDatePair.getSecond());
        query.setCalendar("LESS_TWO_WEEK_DATE_RIGHT", calendar);

        // LESS_ONE_MONTH date setup
        Pair<Date, Date> lessOneMonthDatePair = intervals.get(TimePeriod.PERIOD_MASK_LESS_ONE_MONTH);
        calendar.setTime(lessOneMonthDatePair.getFirst());
        query.setCalendar("LESS_ONE_MONTH_DATE_LEFT", calendar);
        calendar.setTime(lessOneMonthDatePair.getSecond());
        query.setCalendar("LESS_ONE_MONTH_DATE_RIGHT", calendar);

        // AFTER_ONE_MONTH date setup
        Pair<Date, Date> afterOneMonthDatePair = intervals.get(TimePeriod.PERIOD_MASK_AFTER_ONE_MONTH);
        // Only the end of the after-one-month pair is used, as the upper bound of the oldest
        // bracket.
        calendar.setTime(afterOneMonthDatePair.getSecond());
        query.setCalendar("AFTER_ONE_MONTH_DATE", calendar);

        // This is bound only when the where clause was appended, because Hibernate rejects a named
        // parameter the query does not declare.
        if (pageId != null) {
            query.setLong("PAGE_ID", pageId);
        }

        // aliasToBean calls the setter whose name matches each select alias.
        query.setResultTransformer(Transformers.aliasToBean(GroupSummaryDisconnectedDeviceStatusEx.class));

        return query;
    }
}
