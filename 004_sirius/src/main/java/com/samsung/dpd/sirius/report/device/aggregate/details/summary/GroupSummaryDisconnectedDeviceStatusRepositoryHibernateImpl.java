/*
 * Builds the list query for a per-group summary of active, disconnected devices, split into age
 * buckets by status record time. generateListQuery yields one row per GroupRegistrationEx,
 * optionally limited to one page and ordered by position, with four correlated count subqueries,
 * and maps each row onto GroupSummaryDisconnectedDeviceStatusEx by alias. The bucket bounds come
 * from TimePeriod intervals computed from the current time on each call, so two calls can count
 * the same data differently. The method only builds and binds the query and does not run it.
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

public class GroupSummaryDisconnectedDeviceStatusRepositoryHibernateImpl
        extends AbstractAggregateGroupSummaryRepository<GroupSummaryDisconnectedDeviceStatusEx> implements GroupSummaryDisconnectedDeviceStatusRepository{

    public GroupSummaryDisconnectedDeviceStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    protected Query generateListQuery(Long pageId) {
        // Every subquery applies the same filters: status group id 1, the row's group among the
        // device's groups, and active and disconnected devices. The subqueries differ only in
        // their time range: at or after the one-week start, within the two-week bounds, within the
        // one-month bounds, or at or before the after-one-month end. The column aliases must match
        // the bean's property names for aliasToBean to fill them.
        String queryString = "select gr.group as group, " +
                "(select count(*) from DeviceStatusRecord dsr join dsr.device as d join d.allGroups as ag " +
                "where dsr.group.id = 1 and ag.id = gr.group.id and d.state = :DEVICE_STATE and d.disconnected = :DEVICE_DISCONNECTED and dsr.time >= :LESS_ONE_WEEK_DATE ) as lessOneWeekNumber, " +
                "(select count(*) from DeviceStatusRecord dsr join dsr.device as d join d.allGroups as ag " +
                "where dsr.group.id = 1 and ag.id = gr.group.id and d.state = :DEVICE_STATE and d.disconnected = :DEVICE_DISCONNECTED and dsr.time >= :LESS_TWO_WEEK_DATE_LEFT and dsr.time <= :LESS_TWO_WEEK_DATE_RIGHT ) as lessTwoWeekNumber, " +
                "(select count(*) from DeviceStatusRecord dsr join dsr.device as d join d.allGroups as ag " +
                "where dsr.group.id = 1 and ag.id = gr.group.id and d.state = :DEVICE_STATE and d.disconnected = :DEVICE_DISCONNECTED and dsr.time >= :LESS_ONE_MONTH_DATE_LEFT and dsr.time <= :LESS_ONE_MONTH_DATE_RIGHT ) as lessOneMonthNumber, " +
                "(select count(*) from DeviceStatusRecord dsr join dsr.device as d join d.allGroups as ag " +
                "where dsr.group.id = 1 and ag.id = gr.group.id and d.state = :DEVICE_STATE and d.disconnected = :DEVICE_DISCONNECTED and dsr.time <= :AFTER_ONE_MONTH_DATE ) as afterOneMonthNumber " +
                "from GroupRegistrationEx gr join gr.group deviceGroup " +
                (pageId != null ? "where gr.pageId = :PAGE_ID " : "") + "order by gr.position";

        Query query = getCurrentSession()
                .createQuery(queryString);

        // Each named parameter appears in all four subqueries, so a single binding covers every
        // occurrence.
        query.setParameter("DEVICE_STATE", Device.State.ACTIVE);
        query.setParameter("DEVICE_DISCONNECTED", true);
        // The interval map is keyed by TimePeriod period masks. Each lookup below calls getFirst
        // or getSecond straight away, so each mask used must be present in the map.
        Map<Integer, Pair<Date, Date>> weeks = new TimePeriod(TimePeriod.PERIOD_ALL).getIntervals(Calendar.getInstance().getTime());

        Pair<Date, Date> lessOneWeek = weeks.get(TimePeriod.PERIOD_MASK_LESS_ONE_WEEK);
        Calendar lessOneWeekDate = Calendar.getInstance();
        lessOneWeekDate.setTime(lessOneWeek.getFirst());
        query.setCalendar("LESS_ONE_WEEK_DATE", lessOneWeekDate);

        Pair<Date, Date> lessTwoWeek = weeks.get(TimePeriod.PERIOD_MASK_LESS_TWO_WEEKS);
        Calendar lessTwoWeekLeftDate = Calendar.getInstance();
        lessTwoWeekLeftDate.setTime(lessTwoWeek.getFirst());
        query.setCalendar("LESS_TWO_WEEK_DATE_LEFT", lessTwoWeekLeftDate);
        Calendar lessTwoWeekRightDate = Calendar.getInstance();
        lessTwoWeekRightDate.setTime(lessTwoWeek.getSecond());
        query.setCalendar("LESS_TWO_WEEK_DATE_RIGHT", lessTwoWeekRightDate);

        Pair<Date, Date> lessOneMonth = weeks.get(TimePeriod.PERIOD_MASK_LESS_ONE_MONTH);
        Calendar lessOneMonthLeftDate = Calendar.getInstance();
        lessOneMonthLeftDate.setTime(lessOneMonth.getFirst());
        query.setCalendar("LESS_ONE_MONTH_DATE_LEFT", lessOneMonthLeftDate);
        Calendar lessOneMonthRightDate = Calendar.getInstance();
        lessOneMonthRightDate.setTime(lessOneMonth.getSecond());
        query.setCalendar("LESS_ONE_MONTH_DATE_RIGHT", lessOneMonthRightDate);

        Pair<Date, Date> afterOneMonth = weeks.get(TimePeriod.PERIOD_MASK_AFTER_ONE_MONTH);
        Calendar afterOneMonthDate = Calendar.getInstance();
        // Only the upper bound of the after-one-month interval is used, so that subquery has no
        // lower limit on time.
        afterOneMonthDate.setTime(afterOneMonth.getSecond());
        query.setCalendar("AFTER_ONE_MONTH_DATE", afterOneMonthDate);

        // PAGE_ID is bound only when the where clause was added, because Hibernate rejects a named
        // parameter that the HQL does not contain.
        if (pageId != null) {
            query.setLong("PAGE_ID", pageId);
        }
        // aliasToBean calls the setter named after each alias, for example setLessOneWeekNumber
        // for lessOneWeekNumber.
        query.setResultTransformer(Transformers.aliasToBean(GroupSummaryDisconnectedDeviceStatusEx.class));
        return query;
    }
}
