/*
 * Reads a per-device usage summary split by job type from CurrentDetailedUsageRecord, for the
 * devices of one group and optionally a list of device ids. Each list row holds the device id and
 * one figure each for print, copy, incoming fax, report, outgoing fax and scan, in the unit the
 * parameters choose, returned as a map keyed by the underscore aliases. The count methods return
 * the number of distinct devices under the same restrictions, so counts and pages line up. The
 * session factory and prepareListQuery are protected, so a subclass can reuse or replace the list
 * query.
 */
package com.samsung.dpd.sirius.report.usage.current;

import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.usage.UsageUnitable;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand.UsageUnit;
import com.samsung.dpd.sopapi.attributes.Counter.JobType;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Retrieves current usage summary statistics from DB.
 */
public class CurrentUsageSummaryRepositoryHibernateImpl implements JoinableDataRepository
{
    protected final SessionFactory sessionFactory;

    public CurrentUsageSummaryRepositoryHibernateImpl(SessionFactory sessionFactory)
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
        // With no id list, only the group limits the count.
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

        // The parameters must also implement UsageUnitable, FieldOrderable and Pagable. No job
        // type is read, because each job type has its own column.
        final Query query = prepareListQuery(groupId, null,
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
        final Long enumCount = (Long) query.uniqueResult();
        // A null count is reported as 0.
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
                ((UsageUnitable) parameters).getUsageUnit(),
                ((FieldOrderable) parameters).getFieldOrder(),
                ((Pagable) parameters).getStart(),
                ((Pagable) parameters).getLimit());
        return query.list();
    }

    /**
     * For callers that supply their own page window: no sort is applied, and start and limit
     * replace any page values in the parameters.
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
                ((UsageUnitable) parameters).getUsageUnit(), null, start, limit);
        return query.list();
    }

    private Query prepareEnumQuery(final Long groupId,
                                   final List<Long> deviceIds)
    {
        StringBuilder sb = new StringBuilder();
        // Distinct keeps a device with several usage records from being counted more than once.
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

    /**
     * Builds the single query that every getList variant runs, so overriding it changes the rows
     * returned by all three.
     */
    protected Query prepareListQuery(final Long groupId,
                                     final List<Long> deviceIds,
                                     final UsageUnit usageUnit,
                                     final FieldOrder fieldOrder,
                                     final Integer start,
                                     final Integer limit)
    {
        // Throws NullPointerException if the parameters supply no unit.
        boolean asImpressions = usageUnit.equals(UsageUnit.IMPRESSIONS);

        final StringBuilder sb = new StringBuilder();
        sb.append("select cdur.deviceId as _deviceId, ");
        // Each job type column uses a null page size, so every figure is taken over all page sizes
        // for that job type.
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", JobType.PRINT, null,
                asImpressions))
                .append(" as _print, ");
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", JobType.COPY, null,
                asImpressions))
                .append(" as _copy, ");
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", JobType.FAX_IN, null,
                asImpressions))
                .append(" as _fax, ");
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", JobType.REPORT, null,
                asImpressions))
                .append(" as _report, ");
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", JobType.FAX_OUT, null,
                asImpressions))
                .append(" as _faxout, ");
        sb.append(StatementFactory.makePageSizeExpression("cdur.counters", JobType.SCAN, null,
                asImpressions))
                .append(" as _scan ");
        sb.append("from CurrentDetailedUsageRecord cdur ");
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
            // With no direction only the field name is written, and the query's default ascending
            // order applies.
            if (fieldOrder.getDirection() != null)
                fieldName += " " + String.valueOf(fieldOrder.getDirection());

            sb.append("order by ").append(fieldName).append(" ");
        }

        final Query query = sessionFactory.getCurrentSession().createQuery(sb.toString());

        query.setParameter("GROUP_ID", groupId);
        // Paging needs both values; if either one is null, every row is returned.
        if (start != null && limit != null)
            query.setFirstResult(start).setMaxResults(limit);

        // Result rows become maps from the aliases above to their values.
        query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return query;
    }
}
