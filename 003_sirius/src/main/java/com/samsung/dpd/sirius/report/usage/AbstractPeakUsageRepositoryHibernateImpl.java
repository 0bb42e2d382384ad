/*
 * Reads hour-by-hour printed-page totals for devices and groups through Hibernate Criteria
 * queries, and deletes a group's raw rows. The summary methods sum the 24 hourly columns of the
 * entity named by getEntityName into a single row, filtering on the association paths group.id and
 * device.id. The list and count methods query the entity named by getRawEntityName, using its flat
 * groupId and deviceId properties. The lists share preparePeakUsageRawCriteria, which sums per
 * device, and getTotalNumber counts distinct devices under the same filters, so the count equals
 * the rows a list yields before paging. Subclasses supply only the two entity names.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.Groupable;
import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractPeakUsageRepositoryHibernateImpl implements PeakUsageRepository {

    /**
     * Every query is built on this factory's current session rather than a newly opened one, so it
     * runs in whatever session is bound to the calling context.
     */
    protected SessionFactory sessionFactory;

    public AbstractPeakUsageRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Sums each hour over the listed devices' rows whose time lies between from and to inclusive,
     * but only rows whose group id is 1. The result holds one row of 24 sums, and each sum is null
     * when no row matches, as SQL SUM gives on an empty set.
     */
    @Override
    @Transactional(readOnly = true)
    public List getPeakUsageSummary(Collection<Long> deviceIds, Calendar from, Calendar to) {
        Criteria criteria = preparePeakUsageSummaryCriteria(from, to);
        criteria.add(Restrictions.in("device.id", deviceIds));
        criteria.add(Restrictions.eq("group.id", 1L));
        return criteria.list();
    }

    /**
     * Gives the same 24 hourly sums as the device-based overload, limited only to the given group
     * over the inclusive time range.
     */
    @Override
    @Transactional(readOnly = true)
    public List getPeakUsageSummary(long groupId, Calendar from, Calendar to) {
        Criteria criteria = preparePeakUsageSummaryCriteria(from, to);
        criteria.add(Restrictions.eq("group.id", groupId));
        return criteria.list();
    }

    /**
     * Counts the distinct devices of the parameters' group with no device filter; casting null
     * selects the List overload.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public long getTotalNumber(Object parameters) {
        return getTotalNumber(parameters, (List<Long>) null);
    }

    /**
     * The parameters must implement Groupable, FieldOrderable, Periodable and Pagable, or the
     * casts throw ClassCastException. The list covers every device in the group and is ordered and
     * paged as the parameters ask.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object parameters) {
        Long groupId = ((Groupable) parameters).getGroupId();
        // A missing group id falls back to 1, the same group that the device-based summary is
        // fixed to.
        if (groupId == null) {
            groupId = 1L;
        }
        List result = preparePeakUsageRawCriteria(groupId,
                null,
                ((FieldOrderable) parameters).getFieldOrder(),
                ((Periodable) parameters).getFrom(),
                ((Periodable) parameters).getTo(),
                ((Pagable) parameters).getStart(),
                ((Pagable) parameters).getLimit()).list();

        return result;
    }

    /**
     * Counts the devices that the matching getList returns rows for, because both apply the same
     * group, device and time filters and the list groups by device. For example, two devices with
     * rows in range give 2, however many rows each one has.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public long getTotalNumber(Object parameters, List<Long> deviceIds) {
        Long groupId = ((Groupable) parameters).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }

        Calendar from = ((Periodable) parameters).getFrom();
        Calendar to = ((Periodable) parameters).getTo();

        Criteria criteria = sessionFactory.getCurrentSession().
                createCriteria(getRawEntityName());

        criteria.add(Restrictions.eq("groupId", groupId));
        // A null or empty device list adds no device filter, so the count spans the whole group
        // rather than matching nothing.
        if (deviceIds!= null && !deviceIds.isEmpty())
            criteria.add(Restrictions.in("deviceId", deviceIds));
        criteria.add(Restrictions.ge("time", from)).add(Restrictions.le("time", to));

        // Counting distinct devices rather than rows keeps the total in line with the grouped rows
        // of the list, which paging needs.
        criteria.setProjection(Projections.projectionList()
                        .add(Projections.countDistinct("deviceId"))
        );

        // uniqueResult returns the single aggregate value, which is read as an Integer and then
        // widened to long.
        return (Integer)criteria.uniqueResult();
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object parameters, List<Long> deviceIds) {
        Long groupId = ((Groupable) parameters).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        List result = preparePeakUsageRawCriteria(groupId,
                deviceIds,
                ((FieldOrderable) parameters).getFieldOrder(),
                ((Periodable) parameters).getFrom(),
                ((Periodable) parameters).getTo(),
                ((Pagable) parameters).getStart(),
                ((Pagable) parameters).getLimit()).list();

        return result;
    }

    /**
     * Ignores the parameters' order and paging and uses the explicit start and limit instead, so
     * the rows come back in no set order.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object parameters, List<Long> deviceIds, Integer start, Integer limit) {
        Long groupId = ((Groupable) parameters).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        List result = preparePeakUsageRawCriteria(groupId,
                deviceIds,
                null,
                ((Periodable) parameters).getFrom(),
                ((Periodable) parameters).getTo(),
                start,
                limit
        ).list();

        return result;
    }

    /**
     * Bulk HQL delete of every raw row in the group, run in a writable transaction. It acts in the
     * database directly, so raw entities of that group already loaded in the session are not
     * updated.
     */
    @Transactional
    @Override
    public void delete(Group group) {
        // Only the subclass's entity name is concatenated into the HQL; the group id is bound as a
        // named parameter.
        String hql = "delete from " + getRawEntityName() + " info " +
                "where info.groupId=:GROUP_ID";
        Query deleteQuery = sessionFactory.getCurrentSession().createQuery(hql);
        deleteQuery.setLong("GROUP_ID", group.getId());
        deleteQuery.executeUpdate();
    }

    /**
     * Builds the summary query over getEntityName with the inclusive time range and 24 ungrouped
     * hourly sums. Callers add the group and device restrictions before listing.
     */
    private Criteria preparePeakUsageSummaryCriteria(Calendar from, Calendar to) {
        Criteria criteria = sessionFactory.getCurrentSession().
                createCriteria(getEntityName());
        criteria.add(Restrictions.ge("time", from)).add(Restrictions.le("time", to));
        // The order of the projections fixes the result positions: index 0 holds hour 0 and index
        // 23 holds hour 23, so callers read the row array by position.
        criteria.setProjection(Projections.projectionList()
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour0"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour1"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour2"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour3"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour4"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour5"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour6"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour7"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour8"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour9"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour10"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour11"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour12"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour13"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour14"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour15"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour16"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour17"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour18"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour19"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour20"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour21"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour22"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour23")));
        return criteria;
    }

    /**
     * Builds the per-device list query over the raw entity. When start and limit are given they
     * page the grouped rows, and fieldOrder, when given, sorts them.
     */
    private Criteria preparePeakUsageRawCriteria(Long groupId, List<Long> deviceIds, FieldOrder fieldOrder, Calendar from, Calendar to, Integer start, Integer limit) {
        Criteria criteria = sessionFactory.getCurrentSession().
                createCriteria(getRawEntityName());
        criteria.add(Restrictions.eq("groupId", groupId));
        if (deviceIds!= null && !deviceIds.isEmpty())
            criteria.add(Restrictions.in("deviceId", deviceIds));
        criteria.add(Restrictions.ge("time", from)).add(Restrictions.le("time", to));
        // The aliases hour0 to hour23 and _deviceId become the keys of each result map. Grouping
        // by deviceId yields one row per device, so three rows for one device give a single map
        // with their hours summed.
        criteria.setProjection(Projections.projectionList()
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour0").as("hour0"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour1").as("hour1"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour2").as("hour2"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour3").as("hour3"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour4").as("hour4"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour5").as("hour5"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour6").as("hour6"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour7").as("hour7"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour8").as("hour8"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour9").as("hour9"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour10").as("hour10"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour11").as("hour11"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour12").as("hour12"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour13").as("hour13"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour14").as("hour14"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour15").as("hour15"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour16").as("hour16"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour17").as("hour17"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour18").as("hour18"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour19").as("hour19"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour20").as("hour20"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour21").as("hour21"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour22").as("hour22"))
                .add(Projections.sum("hourPagesPrinted.pagesPrintedHour23").as("hour23"))
                .add(Projections.groupProperty("deviceId").as("_deviceId"))
        );
        // Without a FieldOrder no ordering is added, and the row order is left to the database.
        if (fieldOrder != null)
            criteria.addOrder(fieldOrder.isAscending() ?
                    org.hibernate.criterion.Order.asc(fieldOrder.getFieldName()) :
                    org.hibernate.criterion.Order.desc(fieldOrder.getFieldName()));
        // Turns each Object[] row into a Map from alias to value, so callers look up hour0 or
        // _deviceId by name rather than by position.
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // Paging applies only when both bounds are set; if either is null, every grouped row is
        // returned. For example, start 20 with limit 10 returns rows 21 to 30.
        if (start != null && limit != null) {
            criteria.setMaxResults(limit);
            criteria.setFirstResult(start);
        }
        return criteria;
    }

    /**
     * The entity with the hourPagesPrinted component and the group and device associations,
     * queried by the summary methods.
     */
    protected abstract String getEntityName();
    /**
     * The entity with flat groupId, deviceId and time properties, used by the list, count and
     * delete methods.
     */
    protected abstract String getRawEntityName();
}
