/*
 * Reads current per-device usage counters with Hibernate queries over CurrentDetailedUsageRecord,
 * limited to devices that belong to a group through DeviceAllGroup. The list methods select one
 * row per record with total, colour, mono, simplex, duplex and A4, A3 and Other page-size figures.
 * Each figure is an expression StatementFactory builds for the requested job type and unit, and
 * each row is returned as a map keyed by alias. The count methods count distinct devices under the
 * same group and id restrictions. getUsageStatus counts records whose total or colour figure falls
 * in each given range. Every query uses getCurrentSession, so callers need a session bound to the
 * current context.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.usage.JobTypeable;
import com.samsung.dpd.sirius.report.usage.UsageUnitable;
import com.samsung.dpd.sirius.report.usage.aggregate.portlet.UsageStatusRepository;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand.UsageUnit;
import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sopapi.attributes.Counter;
import com.samsung.dpd.sopapi.attributes.Counter.JobType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class CurrentUsageRepositoryHibernateImpl implements JoinableDataRepository, UsageStatusRepository
{
    private final SessionFactory sessionFactory;

    public CurrentUsageRepositoryHibernateImpl(SessionFactory sessionFactory)
    {
        this.sessionFactory = sessionFactory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final long getTotalNumber(final Object parameters)
    {
        // Delegates with no id list, so only the group restricts the distinct-device count.
        return getTotalNumber(parameters, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final List getList(final Object parameters)
    {
        final Long groupId =
                (((Groupable) parameters).getGroupId() != null) ? ((Groupable) parameters)
                        .getGroupId() : 1L; // default group when none is given

        // Passes null ids so every device of the group is listed; the job type, unit, sort and
        // page window all come from the parameters.
        final Query query = prepareListQuery(groupId, null,
                ((JobTypeable) parameters).getJobType(),
                ((UsageUnitable) parameters).getUsageUnit(),
                ((FieldOrderable) parameters).getFieldOrder(),
                ((Pagable) parameters).getStart(),
                ((Pagable) parameters).getLimit());
        return query.list();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final long getTotalNumber(final Object parameters,
                                     final List<Long> deviceIds)
    {
        final Long groupId =
                (((Groupable) parameters).getGroupId() != null) ? ((Groupable) parameters)
                        .getGroupId() : 1L; // default group when none is given

        final Query query = prepareEnumQuery(groupId, deviceIds);
        // count(distinct) yields a single Long; a null result is reported as 0.
        final Long enumCount = (Long) query.uniqueResult();
        return enumCount != null ? enumCount.intValue() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final List getList(final Object parameters,
                              final List<Long> deviceIds)
    {
        final Long groupId =
                (((Groupable) parameters).getGroupId() != null) ? ((Groupable) parameters)
                        .getGroupId() : 1L; // default group when none is given

        final Query query = prepareListQuery(groupId, deviceIds,
                ((JobTypeable) parameters).getJobType(),
                ((UsageUnitable) parameters).getUsageUnit(),
                ((FieldOrderable) parameters).getFieldOrder(),
                ((Pagable) parameters).getStart(),
                ((Pagable) parameters).getLimit());
        return query.list();
    }

    /**
     * For callers that supply their own page window: fieldOrder is passed as null, so no order by
     * clause is written, and start and limit replace any page values in the parameters.
     */
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public final List getList(final Object parameters,
                              final List<Long> deviceIds,
                              final Integer start,
                              final Integer limit)
    {
        final Long groupId =
                (((Groupable) parameters).getGroupId() != null) ? ((Groupable) parameters)
                        .getGroupId() : 1L; // default group when none is given

        final Query query = prepareListQuery(groupId, deviceIds,
                ((JobTypeable) parameters).getJobType(),
                ((UsageUnitable) parameters).getUsageUnit(), null, start, limit);
        return query.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<Integer> getUsageStatus(final long groupId,
                                        final Boolean color,
                                        final Counter.JobType jobType,
                                        final UsageUnit usageUnit,
                                        final List<Pair<Integer, Integer>> ranges)
    {
        // Produces one count per range, in the order the ranges are given; the result is empty
        // when ranges is empty.
        final List<Integer> deviceCounts = new ArrayList<Integer>(ranges.size());

        for (Pair<Integer, Integer> range : ranges)
        {
            // The unit is reduced to a flag that is true only for IMPRESSIONS. A null color
            // compares the figure that list queries alias as _total, otherwise the colour or mono
            // figure.
            deviceCounts.add(getDeviceCount(groupId, jobType, color, usageUnit.equals(
                    UsageUnit.IMPRESSIONS), range.getFirst(), range.getSecond()));
        }
        return deviceCounts;
    }

    private Query prepareEnumQuery(final Long groupId,
                                   final List<Long> deviceIds)
    {
        StringBuilder sb = new StringBuilder();
        // Counting distinct device ids keeps a device with several records from being counted
        // twice, so the total matches the devices the list covers.
        sb.append("select count(distinct cdur.deviceId) " +
                "from CurrentDetailedUsageRecord cdur " +
                "where cdur.deviceId in ");
        sb.append("(select dag.deviceId ").append("from DeviceAllGroup dag ");
        sb.append("where dag.groupId = :GROUP_ID) ");

        // limit to devices
        if (deviceIds != null && !deviceIds.isEmpty())
        {
            sb.append("and cdur.deviceId in ");
            sb.append("(").append(StringUtils.join(deviceIds, ",")).append(") ");
        }

        final Query query = sessionFactory.getCurrentSession().createQuery(sb.toString());

        query.setParameter("GROUP_ID", groupId);

        return query;
    }

    private Query prepareListQuery(final Long groupId,
                                   final List<Long> deviceIds,
                                   final JobType jobType,
                                   final UsageUnit usageUnit,
                                   final FieldOrder fieldOrder,
                                   final Integer start,
                                   final Integer limit)
    {
        // Every column expression below is built in impressions when this is true, and in the
        // other unit otherwise.
        boolean asImpressions = usageUnit.equals(UsageUnit.IMPRESSIONS);

        StringBuilder sb = new StringBuilder();
        // The aliases start with an underscore and become the keys of each result map through the
        // ALIAS_TO_ENTITY_MAP transformer set at the end.
        sb.append("select cdur.deviceId as _deviceId, ");
        // Passing null as the page size gives the expression used for the total column, while A4,
        // A3 and Other below give the per-size columns.
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", jobType, null,
                asImpressions))
                .append(" as _total, ");
        sb.append(StatementFactory.makeColorExpression("cdur.counters", jobType, true,
                asImpressions))
                .append(" as _color, ");
        sb.append(StatementFactory.makeColorExpression("cdur.counters", jobType, false,
                asImpressions))
                .append(" as _mono, ");
        sb.append(StatementFactory.makeDuplexExpression("cdur.counters", jobType, false,
                asImpressions))
                .append(" as _simplex, ");
        sb.append(StatementFactory.makeDuplexExpression("cdur.counters", jobType, true,
                asImpressions))
                .append(" as _duplex, ");
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", jobType, "A4",
                asImpressions))
                .append(" as _a4, ");
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", jobType, "A3",
                asImpressions))
                .append(" as _a3, ");
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", jobType, "Other",
                asImpressions))
                .append(" as _other ");
        // The group restriction is the same DeviceAllGroup subquery bound by :GROUP_ID as in the
        // count query, so list rows and counts cover the same devices.
        sb.append(" ").append("from CurrentDetailedUsageRecord cdur ");
        sb.append("where cdur.deviceId in ");
        sb.append("(select dag.deviceId ").append("from DeviceAllGroup dag ");
        sb.append("where dag.groupId = :GROUP_ID) ");

        // limit to devices
        if (deviceIds != null && !deviceIds.isEmpty())
        {
            sb.append("and cdur.deviceId in ");
            sb.append("(").append(StringUtils.join(deviceIds, ",")).append(") ");
        }

        // the field name goes into the query text, so only plain property names are accepted
        if (fieldOrder != null && fieldOrder.getFieldName() != null
                && fieldOrder.getFieldName().matches("[A-Za-z_][A-Za-z0-9_.]*"))
        {
            String fieldName = fieldOrder.getFieldName();
            // With a null direction only the field name is written, and the query's default
            // ascending order applies.
            if (fieldOrder.getDirection() != null)
                fieldName += " " + String.valueOf(fieldOrder.getDirection());

            sb.append("order by ").append(fieldName).append(" ");
        }

        final Query query = sessionFactory.getCurrentSession().createQuery(sb.toString());

        query.setParameter("GROUP_ID", groupId);
        // Paging is applied only when both start and limit are given; if only one is given it is
        // ignored and every matching row is returned.
        if (start != null && limit != null)
            query.setFirstResult(start).setMaxResults(limit);

        // Rows come back as maps from alias to value rather than as Object arrays.
        query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return query;
    }

    /**
     * Returns a counter expression followed by the given comparison text, for example the total
     * expression followed by ">=:FROM".
     */
    private String createCompareStatement(final JobType jobType,
                                          final Boolean color,
                                          final Boolean usageUnit,
                                          final String str)
    {
        String selectStatement = color != null ?
                StatementFactory.makeColorExpression("cdur.counters", jobType, color, usageUnit) :
                StatementFactory.makePageSizeExpression("cdur.counters", jobType, null, usageUnit);
        selectStatement += str;
        return selectStatement;
    }

    /**
     * Builds a count of the group's records whose chosen figure is at least :FROM and below :TO,
     * leaving out any bound that is null. With both bounds null it counts every record of the
     * group. Example: from 100 and to 500 add two conditions that keep figures from 100 up to 499.
     */
    private String createQueryString(final JobType jobType,
                                     final Boolean color,
                                     final Boolean usageUnit,
                                     final Integer from,
                                     final Integer to)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("select count(*) ").append("from CurrentDetailedUsageRecord cdur ");
        sb.append("where cdur.deviceId in ");
        sb.append("(select dag.deviceId ").append("from DeviceAllGroup dag ");
        sb.append("where dag.groupId = :GROUP_ID) ");
        boolean first = true;
        if (from != null)
        {
            sb.append("and ").append(createCompareStatement(jobType, color, usageUnit,
                    ">=:FROM")).append(
                    " ");
            first = false;
        }
        if (to != null)
        {
            sb.append("and ").append(createCompareStatement(jobType, color, usageUnit,
                    "<:TO")).append(" ");
        }
        return sb.toString();
    }

    private int getDeviceCount(final long groupId,
                               final JobType jobType,
                               final Boolean color,
                               final Boolean usageUnit,
                               final Integer from,
                               final Integer to)
    {
        // Parameters are set only for the bounds that were written into the query text, so these
        // checks must match those in createQueryString.
        final Query query = sessionFactory.getCurrentSession().createQuery(
                createQueryString(jobType, color, usageUnit, from, to));
        query.setParameter("GROUP_ID", groupId);
        if (from != null)
            query.setParameter("FROM", from.longValue());
        if (to != null)
            query.setParameter("TO", to.longValue());

        // A null count is reported as 0.
        final Long enumCount = (Long) query.uniqueResult();
        return enumCount != null ? enumCount.intValue() : 0;
    }
}
