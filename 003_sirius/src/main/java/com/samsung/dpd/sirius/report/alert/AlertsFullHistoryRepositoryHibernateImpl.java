/*
 * Reads historical alert statistics from day or month trouble records through Hibernate criteria
 * and returns them as maps ready for display. Every public query goes through buildCriteria, which
 * picks the day or month record class and adds group, date, device, closed-count and severity
 * filters. It also adds a grouped projection of summed counters. The getList variants then add
 * paging, and some add ordering, before handing the raw rows to buildResult, which adds a
 * formatted date, localized names and an average time. The parameters object is cast to several
 * interfaces, so it must implement all of them.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleDayRecord;
import com.samsung.dpd.sirius.report.trouble.DeviceTroubleMonthRecord;
import com.samsung.dpd.sirius.report.utils.MillisecondsToDateString;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.Localizator;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class AlertsFullHistoryRepositoryHibernateImpl implements JoinableDataRepository {

    protected TroubleRepository troubleRepository;
    protected SessionFactory sessionFactory;

    /**
     * The trouble repository is used only by buildResult, to turn trouble and severity ids into
     * message keys; the session factory supplies the current session for every query.
     */
    public AlertsFullHistoryRepositoryHibernateImpl(TroubleRepository troubleRepository, SessionFactory sessionFactory) {
        this.troubleRepository = troubleRepository;
        this.sessionFactory = sessionFactory;
    }

    /**
     * Returns one page of grouped rows for the given devices with no ordering added. Paging
     * applies only when both start and limit are non-null; for example, start 20 with limit 10
     * returns the 21st to 30th grouped rows.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings({"unchecked"})
    public List getList(Object parameters, List<Long> selectedDeviceIds, Integer start, Integer limit) {
        Criteria criteria = buildCriteria(parameters, selectedDeviceIds);
        if (start != null && limit != null) {
            criteria.setMaxResults(limit);
            criteria.setFirstResult(start);
        }

        return buildResult(parameters, criteria.list());
    }

    /**
     * setProjection replaces the grouped projection set in buildCriteria, so the count is taken
     * over the filtered record rows, not over the groups that getList returns.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object parameters) {
        Criteria criteria = buildCriteria(parameters, null);
        criteria.setProjection(Projections.rowCount());

        return ((Integer) criteria.uniqueResult()).intValue();
    }

    /**
     * Same count as above, restricted to selectedDeviceIds when that list is non-empty.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object filterValue, List<Long> selectedDeviceIds) {
        Criteria criteria = buildCriteria(filterValue, selectedDeviceIds);
        criteria.setProjection(Projections.rowCount());

        return ((Integer) criteria.uniqueResult()).intValue();
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings({"unchecked"})
    public List getList(Object parameters) {
        // Paging and ordering come from the parameters themselves, which must therefore also
        // implement Pagable and FieldOrderable.
        Integer start = ((Pagable) parameters).getStart();
        Integer limit = ((Pagable) parameters).getLimit();

        Criteria criteria = buildCriteria(parameters, null);
        if (start != null && limit != null) {
            criteria.setMaxResults(limit);
            criteria.setFirstResult(start);
        }
        FieldOrder fieldOrder = ((FieldOrderable) parameters).getFieldOrder();
        if (fieldOrder != null) {
            String fieldName = fieldOrder.getFieldName();
            // Sort names from the client are mapped onto projection aliases or properties. trlAvg
            // is a computed text field, so sorting uses the summed avgTime alias instead. day
            // becomes month when month records are queried, because month is the date property
            // there.
            if (fieldName.equals("trlAvg")) {
                fieldName = "avgTime";
            } else if (fieldName.equals("day")) {
                if (!((DayPeriod) parameters).isDayPeriod()) {
                    fieldName = "month";
                }
            }
            criteria.addOrder(
                    fieldOrder.isAscending() ?
                            Order.asc(fieldName) :
                            Order.desc(fieldName));
        }

        return buildResult(parameters, criteria.list());
    }

    /**
     * Same as the single-argument getList but filtered to the selected devices; a null or empty
     * list means all devices.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings({"unchecked"})
    public List getList(Object parameters, List<Long> selectedDeviceIds) {
        Integer start = ((Pagable) parameters).getStart();
        Integer limit = ((Pagable) parameters).getLimit();

        Criteria criteria = buildCriteria(parameters, selectedDeviceIds);

        if (start != null && limit != null) {
            criteria.setMaxResults(limit);
            criteria.setFirstResult(start);
        }

        FieldOrder fieldOrder = ((FieldOrderable) parameters).getFieldOrder();
        if (fieldOrder != null) {
            String fieldName = fieldOrder.getFieldName();
            if (fieldName.equals("trlAvg")) {
                fieldName = "avgTime";
            } else if (fieldName.equals("day")) {
                if (!((DayPeriod) parameters).isDayPeriod()) {
                    fieldName = "month";
                }
            }
            criteria.addOrder(
                    fieldOrder.isAscending() ?
                            Order.asc(fieldName) :
                            Order.desc(fieldName));
        }

        return buildResult(parameters, criteria.list());
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings({"unchecked"})
    private Criteria buildCriteria(Object parameters, List<Long> selectedDeviceIds) {
        Criteria criteria;
        String dateProperty = "day";
        // Day periods query per-day records and other periods query per-month records.
        // dateProperty follows this choice, so the date filter and the grouping both use the
        // matching column.
        if (!((DayPeriod) parameters).isDayPeriod()) {
            criteria = sessionFactory.getCurrentSession().createCriteria(DeviceTroubleMonthRecord.class);
            dateProperty = "month";
        } else {
            criteria = sessionFactory.getCurrentSession().createCriteria(DeviceTroubleDayRecord.class);
        }

        Long groupId = ((Groupable) parameters).getGroupId();
        if (groupId != null) {
            criteria.add(Restrictions.eq("group.id", groupId));
        }

        Calendar from = ((Periodable) parameters).getFrom();
        Calendar to = ((Periodable) parameters).getTo();

        // The date filter is applied only when both ends are set. Both Calendars are truncated to
        // midnight in place, which changes the caller's objects. The range is inclusive: a to
        // value of 17:30 on some day becomes 00:00 of that day and still matches that day's
        // record.
        if (from != null && to != null) {
            from.set(Calendar.MILLISECOND, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.HOUR_OF_DAY, 0);

            to.set(Calendar.MILLISECOND, 0);
            to.set(Calendar.SECOND, 0);
            to.set(Calendar.MINUTE, 0);
            to.set(Calendar.HOUR_OF_DAY, 0);

            criteria.add(Restrictions.ge(dateProperty, from));
            criteria.add(Restrictions.le(dateProperty, to));

        }

        // A null or empty list leaves the device filter off rather than building an empty IN
        // clause.
        if (selectedDeviceIds != null && selectedDeviceIds.size() > 0) {
            criteria.add(Restrictions.in("device.id", selectedDeviceIds));
        }

        // Yields one output row per device, date, trouble and severity level, with the opened,
        // closed and average-time counters summed across matching records. buildResult and the
        // sort mapping rely on these aliases as map keys.
        criteria.setProjection(Projections.projectionList()
                .add(Projections.sum("troublesOpened").as("trlCount"))
                .add(Projections.sum("troublesClosed").as("sumClosed"))
                .add(Projections.sum("troublesTimeAVG").as("avgTime"))
                .add(Projections.groupProperty("device.id").as("_deviceId"))
                .add(Projections.groupProperty(dateProperty).as("date"))
                .add(Projections.groupProperty("troubleId").as("troubleId"))
                .add(Projections.groupProperty("troubleSeverityLevel").as("severityLevelId"))
                );

        // Only records with at least one closed trouble are counted, which also keeps sumClosed
        // above zero in every group, so the division in buildResult has a non-zero divisor.
        criteria.add(Restrictions.gt("troublesClosed", 0L));

        criteria.add(Restrictions.in("troubleSeverityLevel", ((SeveritySelector) parameters).getSeverity()));

        // Each result row becomes a Map keyed by the projection aliases.
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        return criteria;
    }

    /**
     * Mutates the row maps in place and returns the same list. The parameters must implement
     * Localizable; its Localizator supplies both the date format and the translated names.
     */
    private List buildResult(Object parameters, List list) {
        Localizator l = ((Localizable) parameters).getLocalizator();
        DateFormat dateFormat = DateFormatFactory.createLocalFormat(l);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Map<String, Object> record = (Map) iterator.next();
            Calendar d = (Calendar) record.remove("date"); // kept as text only: rows are sent as JSON
            // The Calendar under date is replaced by a day entry holding locale-formatted text,
            // for month records as well.
            record.put("day", dateFormat.format(d.getTime()));
            // troubleId and severityLevelId come back from the grouping as Integer and are cast
            // before lookup; the repository yields message keys that the localizator translates.
            record.put("trlName", l.getString(
                    troubleRepository.getTrouble(((Integer)record.get("troubleId")).intValue()).getTroubleName()
            ));
            record.put("svrName",l.getString(
                    troubleRepository.getLocalString(((Integer)record.get("severityLevelId")).intValue()) 
            ));
            // Computes the average duration per closed trouble as summed avgTime divided by summed
            // closed count, using long integer division. For example, 9000 over 4 gives 2250 ms,
            // which is then rendered as text.
            record.put("trlAvg", MillisecondsToDateString.toString(
                    (Long) record.get("avgTime") / (Long) record.get("sumClosed")));
        }

        return list;
    }
}
