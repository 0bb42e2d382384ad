/*
 * Reads per-device usage totals from a raw usage entity whose name each subclass supplies through
 * getRawEntityName, and deletes a group's rows from it. The read methods cast the single params
 * object to Groupable, Periodable, JobTypeable, UsageUnitable, FieldOrderable or Pagable as each
 * needs, so the caller must pass one object implementing all of them. The list methods funnel into
 * prepareRawCriteria, which filters by group, optional device ids and optional time bounds, groups
 * by deviceId with the sums from createProjectionList, and returns each row as a map keyed by
 * alias. getTotalNumber counts distinct devices under the same group, device and time filter, so
 * when both dates are set it equals the unpaged row count.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.JoinableDataRepository;
import com.samsung.dpd.sirius.report.analysis.Pagable;
import com.samsung.dpd.sirius.report.device.common.GroupRemovableRepository;
import com.samsung.dpd.sirius.report.usage.mvc.DetailedUsageHistoryReportCommand;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Abstract implementation of Detailed Usage Report repository
 */
public abstract class AbstractDetailedUsageRepositoryHibernateImpl implements JoinableDataRepository,
        GroupRemovableRepository {

    /**
     * Every query opens its Criteria or Query on getCurrentSession(), so it runs in whatever
     * session is bound to the calling context.
     */
    protected SessionFactory sessionFactory;

    public AbstractDetailedUsageRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public long getTotalNumber(Object params) {
        // A null device list means no deviceId restriction, so this counts every device of the
        // group in the period.
        return getTotalNumber(params, null);
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings("unchecked")
    @Override
    public List getList(Object params) {
        // A null group id falls back to group 1 before the query is built; every read method in
        // this class applies the same default.
        Long groupId = ((Groupable) params).getGroupId();
        if (groupId == null){
            groupId = 1L;
        }
        // No device filter here; ordering and paging both come from the params object, so a null
        // start or limit returns every row.
        return prepareRawCriteria(groupId, null, ((JobTypeable) params).getJobType(),
                ((UsageUnitable) params).getUsageUnit(), ((FieldOrderable) params).getFieldOrder(),
                ((Periodable) params).getFrom(), ((Periodable) params).getTo(), ((Pagable) params).getStart(),
                ((Pagable) params).getLimit()).list();
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public long getTotalNumber(Object params, List<Long> childIds) {
        Long groupId = ((Groupable) params).getGroupId();
        if (groupId == null){
            groupId = 1L;
        }
        final Calendar fromDate = ((Periodable) params).getFrom();
        final Calendar toDate = ((Periodable) params).getTo();
        // Counting query over the same entity and filters as prepareRawCriteria, but with a single
        // distinct-count projection instead of the sums.
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(getRawEntityName());
        criteria.add(Restrictions.eq("groupId", groupId));
        // An empty list is treated like null, leaving the device filter off rather than matching
        // nothing.
        if (childIds != null && !childIds.isEmpty()) {
            criteria.add(Restrictions.in("deviceId", childIds));
        }
        // Both bounds are always added here, whereas prepareRawCriteria skips a null one.
        criteria.add(Restrictions.ge("time", fromDate)).add(Restrictions.le("time", toDate));
        criteria.setProjection(Projections.projectionList().add(Projections.countDistinct("deviceId")));

        // The single result is the number of distinct devices, read as Integer and widened to
        // long; for example rows for devices 5, 5 and 7 inside the period give 2.
        return ((Integer) criteria.uniqueResult()).intValue();
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings("unchecked")
    @Override
    public List getList(Object params, List<Long> childIds) {
        Long groupId = ((Groupable) params).getGroupId();
        if (groupId == null){
            groupId = 1L;
        }
        // Same as the one-argument getList but restricted to the given device ids when the list is
        // non-empty.
        return prepareRawCriteria(groupId, childIds, ((JobTypeable) params).getJobType(),
                ((UsageUnitable) params).getUsageUnit(), ((FieldOrderable) params).getFieldOrder(),
                ((Periodable) params).getFrom(), ((Periodable) params).getTo(), ((Pagable) params).getStart(),
                ((Pagable) params).getLimit()).list();

    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @SuppressWarnings("unchecked")
    @Override
    public List getList(Object params, List<Long> childIds, Integer firstResultPos, Integer maxResults) {
        Long groupId = ((Groupable) params).getGroupId();
        if (groupId == null){
            groupId = 1L;
        }
        // The field order is passed as null, so rows come back unordered, and paging uses the
        // explicit arguments instead of the params' Pagable values.
        return prepareRawCriteria(groupId, childIds,
                ((JobTypeable) params).getJobType(),((UsageUnitable) params).getUsageUnit(), null,
                ((Periodable) params).getFrom(), ((Periodable) params).getTo(), firstResultPos, maxResults).list();
    }

    @Transactional
    @Override
    @SuppressWarnings("unchecked")
    public void delete(Group group) {
        // Bulk HQL delete of every raw row whose groupId matches; the entity name comes from the
        // subclass and the group id is bound as a named parameter.
        String hql = "delete from " + getRawEntityName()
                + " info where info.groupId=:GROUP_ID";
        Query query = sessionFactory.getCurrentSession().createQuery(hql);
        query.setLong("GROUP_ID", group.getId());
        query.executeUpdate();
    }

    /**
     * Prepares criteria for the raw entities
     *
     * @param childIds        a list of device identifiers
     * @param jobType         a job type
     * @param usageUnit       a usage unit
     * @param fieldsOrder     fields order
     * @param fromDate        the lowest boundary of date
     * @param toDate          the highest boundary of date
     * @param firstResultPos  the first result position
     * @param maxResults      max number of results
     * @return criteria
     */
    private Criteria prepareRawCriteria(Long groupId, List<Long> childIds, Counter.JobType jobType,
                                        DetailedUsageHistoryReportCommand.UsageUnit usageUnit,
                                        FieldOrder fieldsOrder, Calendar fromDate,
                                        Calendar toDate, Integer firstResultPos, Integer maxResults) {
        // Restrictions are added in order: group, optional devices, then each time bound only when
        // it is non-null.
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(getRawEntityName());
        criteria.add(Restrictions.eq("groupId", groupId));
        if (childIds != null && !childIds.isEmpty()) {
            criteria.add(Restrictions.in("deviceId", childIds));
        }
        if (fromDate != null) {
            criteria.add(Restrictions.ge("time", fromDate));
        }
        if (toDate != null) {
            criteria.add(Restrictions.le("time", toDate));
        }
        // Joins the pagesPrinted association under alias p before the projection sums its
        // properties.
        criteria.createAlias("pagesPrinted", "p");
        // The projection ends with a group-by on deviceId, so the query yields one row per device
        // rather than one per raw record.
        criteria.setProjection(createProjectionList(jobType, usageUnit));
        if (fieldsOrder != null) {
            // The field name is used as given, so it must name a property or projection alias the
            // criteria knows.
            criteria.addOrder(fieldsOrder.isAscending() ? Order.asc(fieldsOrder.getFieldName()) :
                    Order.desc(fieldsOrder.getFieldName()));
        }
        // Each row becomes a Map from alias to value, for example {_total=120, _color=30, ...,
        // _deviceId=5}.
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // Paging applies only when both values are given; if either is null the whole grouped
        // result is returned.
        if (firstResultPos != null && maxResults != null) {
            criteria.setMaxResults(maxResults);
            criteria.setFirstResult(firstResultPos);
        }
        return criteria;
    }

    /**
     * Create a list of projections
     *
     * @param jobType jobType to report on
     * @param usageUnit how to count usage
     * @return projection list
     */
    private ProjectionList createProjectionList(Counter.JobType jobType,
                                                DetailedUsageHistoryReportCommand.UsageUnit usageUnit) {
        // A null unit is treated as SHEETS.
        if (usageUnit == null){
            usageUnit = DetailedUsageHistoryReportCommand.UsageUnit.SHEETS;
        }
        ProjectionList projectionList;
        // Without a job type the sums run over the pagesPrinted totals of all jobs: sheet columns
        // go through createSumDividedByTwoProjection, impression columns through a plain sum.
        if (jobType == null) {
            if (usageUnit.equals(DetailedUsageHistoryReportCommand.UsageUnit.SHEETS)) {
                projectionList = Projections.projectionList()
                        .add(ProjectionFactory.createSumDividedByTwoProjection("pagesPrinted.totalSheets").as("_total"))
                        .add(ProjectionFactory.createSumDividedByTwoProjection("pagesPrinted.colorSheets").as("_color"))
                        .add(ProjectionFactory.createSumDividedByTwoProjection("pagesPrinted.monoSheets").as("_mono"))
                        .add(ProjectionFactory.createSumDividedByTwoProjection("pagesPrinted.simplexSheets")
                                .as("_simplex"))
                        .add(ProjectionFactory.createSumDividedByTwoProjection("pagesPrinted.duplexSheets")
                                .as("_duplex"))
                        .add(ProjectionFactory.createSumDividedByTwoProjection("pagesPrinted.a3Sheets").as("_a3"))
                        .add(ProjectionFactory.createSumDividedByTwoProjection("pagesPrinted.a4Sheets").as("_a4"))
                        .add(ProjectionFactory.createSumDividedByTwoProjection("pagesPrinted.otherSheets")
                                .as("_other"));

            } else {
                projectionList = Projections.projectionList()
                        .add(Projections.sum("pagesPrinted.totalImpressions").as("_total"))
                        .add(Projections.sum("pagesPrinted.colorImpressions").as("_color"))
                        .add(Projections.sum("pagesPrinted.monoImpressions").as("_mono"))
                        .add(Projections.sum("pagesPrinted.simplexImpressions").as("_simplex"))
                        .add(Projections.sum("pagesPrinted.duplexImpressions").as("_duplex"))
                        .add(Projections.sum("pagesPrinted.a3Impressions").as("_a3"))
                        .add(Projections.sum("pagesPrinted.a4Impressions").as("_a4"))
                        .add(Projections.sum("pagesPrinted.otherImpressions").as("_other"));
            }
        } else {
            // With a job type, ProjectionFactory builds each sum for that type and unit; the
            // boolean picks color versus mono and duplex versus simplex, and the string picks the
            // page size.
            projectionList = Projections.projectionList()
                    .add(ProjectionFactory.createSumTotalProjection(jobType, usageUnit).as("_total"))
                    .add(ProjectionFactory.createSumColorProjection(jobType, true, usageUnit).as("_color"))
                    .add(ProjectionFactory.createSumColorProjection(jobType, false, usageUnit).as("_mono"))
                    .add(ProjectionFactory.createSumDuplexProjection(jobType, false, usageUnit).as("_simplex"))
                    .add(ProjectionFactory.createSumDuplexProjection(jobType, true, usageUnit).as("_duplex"))
                    .add(ProjectionFactory.createSumPageSizeProjection(jobType, "A3", usageUnit).as("_a3"))
                    .add(ProjectionFactory.createSumPageSizeProjection(jobType, "A4", usageUnit).as("_a4"))
                    .add(ProjectionFactory.createSumPageSizeProjection(jobType, "Other", usageUnit).as("_other"));
        }
        // Both branches use the same eight aliases plus _deviceId, so callers read the same map
        // keys whatever job type or unit was chosen.
        projectionList
                .add(Projections.groupProperty("deviceId").as("_deviceId"));
        return projectionList;
    }

    /**
     * @return entity(table) of raw data
     */
    protected abstract String getRawEntityName();
}
