/*
 * Reads total printed-page records and per-device page sums through Hibernate Criteria, and
 * deletes a group's raw rows. getRecords loads whole entities of the subclass's repository class
 * for a group or a device set, ordered by time. The list and count methods query the entity named
 * by getRawEntityName, using its flat groupId and deviceId properties. Every time filter uses the
 * property named by getTimeField and includes both ends. prepareRawCriteria sums pagesPrinted per
 * device, and getTotalNumber counts distinct devices under the same filters, so the count equals
 * the number of rows a list gives before paging.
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

public abstract class AbstractTotalUsageRepositoryHibernateImpl<T> implements TotalUsageAnalysisRepository<T> {

    private final SessionFactory sessionFactory;

    public AbstractTotalUsageRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Returns the group's whole entities whose time field lies within from and to inclusive,
     * oldest first.
     */
    @Override
    @Transactional(readOnly = true)
    public List<T> getRecords(long groupId, Calendar from, Calendar to) {
        Criteria criteria = sessionFactory.getCurrentSession().
                createCriteria(getRepositoryClass());

        criteria.add(Restrictions.eq("group.id", groupId));

        criteria.add(Restrictions.ge(getTimeField(), from)).add(Restrictions.le(getTimeField(), to));

        criteria.addOrder(Order.asc(getTimeField()));
        return criteria.list();
    }

    /**
     * Works like the group overload but filters on the device association's id, with no group
     * restriction.
     */
    @Override
    @Transactional(readOnly = true)
    public List<T> getRecords(Collection<Long> deviceIds, Calendar from, Calendar to) {
        Criteria criteria = sessionFactory.getCurrentSession().
                createCriteria(getRepositoryClass());

        criteria.add(Restrictions.in("device.id", deviceIds));

        criteria.add(Restrictions.ge(getTimeField(), from)).add(Restrictions.le(getTimeField(), to));

        criteria.addOrder(Order.asc(getTimeField()));

        return criteria.list();
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public long getTotalNumber(Object parameters) {
        return getTotalNumber(parameters, (List<Long>) null);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object parameters) {
        Long groupId = ((Groupable) parameters).getGroupId();
        // A null group id falls back to 1, as it does in every parameter-based method here.
        if (groupId == null) {
            groupId = 1L;
        }
        List result = prepareRawCriteria(groupId,
                null,
                ((FieldOrderable) parameters).getFieldOrder(),
                ((Periodable) parameters).getFrom(),
                ((Periodable) parameters).getTo(),
                ((Pagable) parameters).getStart(),
                ((Pagable) parameters).getLimit()).list();

        return result;
    }

    /**
     * Counts distinct devices under the filters that prepareRawCriteria applies, so it totals the
     * grouped rows. For example, two devices with many rows in range give 2.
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
        // A null or empty deviceIds leaves out the device filter and counts the whole group.
        if (deviceIds!= null && !deviceIds.isEmpty())
            criteria.add(Restrictions.in("deviceId", deviceIds));
        criteria.add(Restrictions.ge(getTimeField(), from)).add(Restrictions.le(getTimeField(), to));

        criteria.setProjection(Projections.projectionList()
                        .add(Projections.countDistinct("deviceId").as("total"))
        );
        // The single aggregate value is read as an Integer and widened to long.
        return (Integer)criteria.uniqueResult();
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object parameters, List<Long> deviceIds) {
        Long groupId = ((Groupable) parameters).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        List result = prepareRawCriteria(groupId,
                deviceIds,
                ((FieldOrderable) parameters).getFieldOrder(),
                ((Periodable) parameters).getFrom(),
                ((Periodable) parameters).getTo(),
                ((Pagable) parameters).getStart(),
                ((Pagable) parameters).getLimit()).list();

        return result;
    }

    /**
     * The explicit start and limit replace the parameters' paging, and no ordering is applied.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public List getList(Object parameters, List<Long> deviceIds, Integer start, Integer limit) {
        Long groupId = ((Groupable) parameters).getGroupId();
        if (groupId == null) {
            groupId = 1L;
        }
        List result = prepareRawCriteria(groupId,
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
     * Bulk HQL delete of the group's raw rows; entities already loaded in the session are not
     * refreshed by it.
     */
    @Transactional
    @Override
    public void delete(Group group) {
        String hql = "delete from " + getRawEntityName() + " info " +
                "where info.groupId=:GROUP_ID";
        Query deleteQuery = sessionFactory.getCurrentSession().createQuery(hql);
        deleteQuery.setLong("GROUP_ID", group.getId());
        deleteQuery.executeUpdate();
    }

    private Criteria prepareRawCriteria(Long groupId, List<Long> deviceIds, FieldOrder fieldOrder, Calendar from, Calendar to, Integer start, Integer limit) {
        Criteria criteria = sessionFactory.getCurrentSession().
                createCriteria(getRawEntityName());
        criteria.add(Restrictions.eq("groupId", groupId));
        if (deviceIds!= null && !deviceIds.isEmpty())
            criteria.add(Restrictions.in("deviceId", deviceIds));
        criteria.add(Restrictions.ge(getTimeField(), from)).add(Restrictions.le(getTimeField(), to));
        // Each row holds _pagesPrinted, the page sum over the range, and _deviceId. Grouping by
        // deviceId gives one row per device, so rows of 5 and 8 pages for one device become a
        // single row of 13.
        criteria.setProjection(Projections.projectionList()
                        .add(Projections.sum("pagesPrinted").as("_pagesPrinted"))
                        .add(Projections.groupProperty("deviceId").as("_deviceId"))
        );
        if (fieldOrder != null)
            criteria.addOrder(fieldOrder.isAscending() ?
                    org.hibernate.criterion.Order.asc(fieldOrder.getFieldName()) :
                    org.hibernate.criterion.Order.desc(fieldOrder.getFieldName()));
        // Turns each row into a map keyed by those aliases.
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // Paging needs both start and limit; if either is null, all rows are returned.
        if (start != null && limit != null) {
            criteria.setMaxResults(limit);
            criteria.setFirstResult(start);
        }
        return criteria;
    }

    /**
     * Subclasses name the entity class that getRecords loads, the time property that both entities
     * must share, and the raw entity used for lists, counts and deletes.
     */
    protected abstract Class<T> getRepositoryClass();
    protected abstract String getTimeField();
    protected abstract String getRawEntityName();

}
