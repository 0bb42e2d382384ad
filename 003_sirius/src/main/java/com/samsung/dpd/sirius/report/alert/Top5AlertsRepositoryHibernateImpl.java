/*
 * Serves the paged table of the top-five-alerts report, using native SQL over a day or month
 * device-trouble aggregate table. buildQuery sums opened troubles per device and trouble, keeps
 * each device's largest sum, and can sort the result. The getList methods page that query and pass
 * the rows to buildResult, which adds each device's top five troubles as text under keys trl1 to
 * trl5. buildRowNumberQuery counts the devices matched by the same filters for getTotalNumber.
 * Each path casts the command object to some of Pagable, DayPeriod, Groupable, Periodable,
 * FieldOrderable and Localizable, so the command must implement every interface its path uses.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.analysis.PeriodType;
import com.samsung.dpd.sirius.trouble.TroubleDescriptor;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.Localizator;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class Top5AlertsRepositoryHibernateImpl implements JoinableDataRepository {

    protected SessionFactory sessionFactory;
    protected TroubleRepository troubleRepository;

    public Top5AlertsRepositoryHibernateImpl(TroubleRepository troubleRepository,
                                             SessionFactory sessionFactory) {
        this.troubleRepository = troubleRepository;
        this.sessionFactory = sessionFactory;
    }

    /**
     * Unsorted variant. count is applied as the first-result offset and pageIndex as the maximum
     * row count, and paging is skipped unless both are non-null.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object parameters, List<Long> accessibleGroups, Integer count, Integer pageIndex) {
        Query query = buildQuery(parameters, accessibleGroups, false);
        if (count != null && pageIndex != null) {
            query.setFirstResult(count).setMaxResults(pageIndex);
        }
        return buildResult(parameters, query.list());
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object commandObject) {
        Query rowNumberQuery = buildRowNumberQuery(commandObject, null);
        return Long.valueOf(rowNumberQuery.uniqueResult().toString());
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object commandObject, List<Long> accessibleGroups) {
        Query rowNumberQuery = buildRowNumberQuery(commandObject, accessibleGroups);
        return Long.valueOf(rowNumberQuery.uniqueResult().toString());
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object commandObject) {
        // Paging comes from the command: start becomes the offset and limit the maximum row count.
        // If either is null, every row is returned.
        Integer count = ((Pagable) commandObject).getStart();
        Integer pageIndex = ((Pagable) commandObject).getLimit();

        // Sorted by the command's field order, or by max_count descending when it has none.
        Query query = buildQuery(commandObject, null, true);
        if (count != null && pageIndex != null) {
            query.setFirstResult(count).setMaxResults(pageIndex);
        }
        return buildResult(commandObject, query.list());
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object commandObject, List<Long> accessibleGroups) {
        Integer count = ((Pagable) commandObject).getStart();
        Integer pageIndex = ((Pagable) commandObject).getLimit();

        Query query = buildQuery(commandObject, accessibleGroups, true);
        if (count != null && pageIndex != null) {
            query.setFirstResult(count).setMaxResults(pageIndex);
        }
        return buildResult(commandObject, query.list());
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Query buildRowNumberQuery(Object commandObject, List<Long> accessibleGroups) {
        StringBuffer sb = new StringBuffer();
        String tableName = "REPORT_DEVICE_TROUBLE_DAY_AGGREGATE";
        String dayColumn = "DAY";
        // When isDayPeriod is false, both the table and the date column switch to the monthly
        // aggregate.
        if (!((DayPeriod) commandObject).isDayPeriod()) {
            tableName = "REPORT_DEVICE_TROUBLE_MONTH_AGGREGATE";
            dayColumn = "MONTH";
        }
        sb.append("SELECT count(*) FROM ( ");
        sb.append("SELECT AA.DEVICE_ID AS device_id ");
        sb.append("FROM ").append(tableName).append(" AA ");
        sb.append("WHERE GROUP_ID=:GROUPID AND ").
                append(dayColumn).append(">=:CALFROM AND ").append(dayColumn).append("<=:CALTO ");

        // The ids are written into the SQL as comma-separated literals, so [3, 7] yields "AND
        // AA.DEVICE_ID in (3,7) ". A null or empty list adds no filter.
        if (accessibleGroups != null && accessibleGroups.size() > 0) {
            StringBuffer sb1 = new StringBuffer();
            for (Long i : accessibleGroups) {
                if (sb1.length() > 0) sb1.append(",");
                sb1.append(i.toString());
            }
            sb.append("AND AA.DEVICE_ID in (").append(sb1.toString()).append(") ");
        }

        // Grouping by device makes the outer count(*) the number of distinct devices, matching
        // buildQuery's one row per device.
        sb.append("GROUP BY  DEVICE_ID ");
        sb.append(") A ");

        Query query = sessionFactory.getCurrentSession().createSQLQuery(sb.toString());
        Long groupId = ((Groupable) commandObject).getGroupId();
        // A null group id is bound as 1.
        if (groupId == null) groupId = 1L;
        query.setLong("GROUPID", groupId);
        Calendar calFrom = ((Periodable) commandObject).getFrom();
        Calendar calTo = ((Periodable) commandObject).getTo();
        // Dates are bound only when both are present.
        if ((calFrom != null) && (calTo != null)) {
            query.setCalendarDate("CALFROM", calFrom);
            query.setCalendarDate("CALTO", calTo);
        }
        return query;
    }

    private Query buildQuery(Object commandObject, List<Long> accessibleGroups, boolean sort) {
        StringBuffer sb = new StringBuffer();
        String tableName = "REPORT_DEVICE_TROUBLE_DAY_AGGREGATE";
        String dayColumn = "DAY";
        if (!((DayPeriod) commandObject).isDayPeriod()) {
            tableName = "REPORT_DEVICE_TROUBLE_MONTH_AGGREGATE";
            dayColumn = "MONTH";
        }
        // The inner query sums TROUBLES_OPENED per device and trouble, and the outer query keeps
        // each device's largest sum as max_count. Example: device 10 with trouble sums 4 and 9
        // gives one row with device_id 10 and max_count 9.
        sb.append("SELECT A.device_id, MAX(TROUBLE_ACOUNT) AS max_count FROM ( ");
        sb.append("SELECT AA.DEVICE_ID AS device_id, ");
        sb.append("SUM(AA.TROUBLES_OPENED) AS TROUBLE_ACOUNT ");
        sb.append("FROM ").append(tableName).append(" AA ");
        sb.append("WHERE GROUP_ID=:GROUPID AND ").
                append(dayColumn).append(">=:CALFROM AND ").append(dayColumn).append("<=:CALTO ");

        if (accessibleGroups != null && accessibleGroups.size() > 0) {
            StringBuffer sb1 = new StringBuffer();
            for (Long i : accessibleGroups) {
                if (sb1.length() > 0) sb1.append(",");
                sb1.append(i.toString());
            }
            sb.append("AND AA.DEVICE_ID in (").append(sb1.toString()).append(") ");
        }

        sb.append("GROUP BY  DEVICE_ID, TROUBLE_ID ");
        sb.append(") A ");
        sb.append("GROUP BY A.device_id ");

        // Only the getList overloads that take paging from the command ask for sorting.
        if (sort) {
            FieldOrder fieldOrder = ((FieldOrderable) commandObject).getFieldOrder();
            if (fieldOrder != null) {
                // trl1 holds a device's most opened trouble, so sorting on it uses max_count. Any
                // other name that passes the check below is written into ORDER BY as given, so it
                // must name a column of the outer select, device_id or max_count.
                String fieldName = fieldOrder.getFieldName().equals("trl1") ? "max_count" : fieldOrder.getFieldName();
                // the field name goes into the SQL text, so only plain column names are accepted
                if (!fieldName.matches("[A-Za-z0-9_.]+")) {
                    fieldName = "max_count";
                }
                // Ascending relies on SQL's default order, so no keyword is added.
                String order = fieldOrder.isAscending() ? "" : " DESC";
                sb.append("ORDER BY ").append(fieldName).append(order);
            } else {
                sb.append("ORDER BY max_count DESC");
            }
        }

        Query query = sessionFactory.getCurrentSession().createSQLQuery(sb.toString());
        Long groupId = ((Groupable) commandObject).getGroupId();
        // A null group id is bound as 0.
        if (groupId == null) groupId = 0L;
        query.setLong("GROUPID", groupId);
        Calendar calFrom = ((Periodable) commandObject).getFrom();
        Calendar calTo = ((Periodable) commandObject).getTo();
        if ((calFrom != null) && (calTo != null)) {
            // Time fields are zeroed on the Calendar objects returned by getFrom and getTo before
            // the dates are bound, so a time such as 14:35:12.250 becomes 00:00:00.000.
            calFrom.set(Calendar.MILLISECOND, 0);
            calFrom.set(Calendar.SECOND, 0);
            calFrom.set(Calendar.MINUTE, 0);
            calFrom.set(Calendar.HOUR_OF_DAY, 0);
            calTo.set(Calendar.MILLISECOND, 0);
            calTo.set(Calendar.SECOND, 0);
            calTo.set(Calendar.MINUTE, 0);
            calTo.set(Calendar.HOUR_OF_DAY, 0);
            query.setCalendarDate("CALFROM", calFrom);
            query.setCalendarDate("CALTO", calTo);
        }
        // Turns each row into a Map keyed by column alias, which buildResult reads for device_id
        // and extends with new keys.
        query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return query;
    }

    private List buildResult(Object commandObject, List resultList) {
        Localizator i18n = ((Localizable) commandObject).getLocalizator();
        Long groupId = ((Groupable) commandObject).getGroupId();
        if (groupId == null) groupId = 0L;
        Calendar calFrom = ((Periodable) commandObject).getFrom();
        Calendar calTo = ((Periodable) commandObject).getTo();
        for (Map trouble : (List<Map>) resultList) {
            // device_id is parsed through toString, so it becomes a Long whatever numeric type the
            // query returned; the result is also stored as _deviceId.
            Long deviceId = Long.valueOf(trouble.get("device_id").toString());
            trouble.put("_deviceId", deviceId);
            // Makes one repository call per device row, always with PeriodType.DAY, plus one
            // getTrouble call per returned trouble.
            List top5trouble = troubleRepository.getTop5DeviceTrouble(groupId, deviceId, calFrom, calTo, PeriodType.DAY);
            // count is the 1-based slot number and advances for every returned trouble.
            int count = 1;
            for (Object element : top5trouble) {
                Map<String, ?> troubleOpeneds = (Map) element;
                Integer troubleId = (Integer) troubleOpeneds.get("troubleId");
                Long sumOpened = (Long) troubleOpeneds.get("sumOpened");
                TroubleDescriptor troubleDescriptor = troubleRepository.getTrouble(troubleId);
                // A trouble with no descriptor leaves its slot without a key, while later troubles
                // still take the following slots.
                if (troubleDescriptor != null) {
                    String troubleName = i18n.getString(troubleDescriptor.getTroubleName());
                    // MessageFormat groups the number by the default locale, so a name N with 1234
                    // opened gives "N [1,234]" under an English default locale.
                    trouble.put("trl" + count, MessageFormat.format("{0} [{1}]", troubleName, sumOpened));
                }
                count++;
            }
            // Pads the remaining slots up to trl5 with empty strings; with three troubles, trl4
            // and trl5 become "".
            for (; count <= 5; ) {
                trouble.put("trl" + count, "");
                count++;
            }
        }
        // The same list is returned, with each row map changed in place.
        return resultList;
    }
}
