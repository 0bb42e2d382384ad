/*
 * Base class for group summary repositories. It counts rows of getRepositoryClass for a page,
 * lists rows through a query the subclass builds, with optional paging, and deletes a page's rows.
 * Subclasses build the list query and name the counted entity. Count and list are read-only and
 * join a transaction only if one exists. The count and the list come from separate sources, so
 * they agree only when the subclass query covers the same rows.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class AbstractGroupSummaryRepository<T> implements GroupSummaryRepository<T> {

    final protected SessionFactory sessionFactory;

    public AbstractGroupSummaryRepository(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    protected final Session getCurrentSession() {
        return sessionFactory.getCurrentSession();
    }

    abstract protected Class getRepositoryClass();

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Long pageId) {
        Criteria criteria = sessionFactory.getCurrentSession()
                .createCriteria(getRepositoryClass());

        if (pageId != null) {
            criteria.add(Restrictions.eq("pageId", pageId));
        }

        criteria.setProjection(Projections.rowCount());

        // The row count is read as Integer and widened to the long return type.
        return ((Integer) criteria.uniqueResult()).intValue();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<T> getList(Long pageId) {
        // Null paging arguments make the overload below return the whole list.
        return getList(pageId, null, null);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<T> getList(Long pageId, Integer first, Integer pageSize) {
        Query query = generateListQuery(pageId);

        // Paging applies only when both first and pageSize are given, and otherwise every row is
        // returned. For example, first=20 and pageSize=10 returns rows 21 to 30.
        if (first != null && pageSize != null) {
            query.setFirstResult(first)
                    .setMaxResults(pageSize);
        }

        return query.list();
    }

    abstract protected Query generateListQuery(Long pageId);

    @Transactional
    @Override
    public void deleteAll(Long pageId) {
        // Unlike count and list, this needs a non-null pageId, because setLong takes a primitive
        // long and unboxing null throws.
        String hqlUpdate = "delete from " + getRepositoryClass().getName() + " info where info.pageId=:PAGE_ID";
        Query query = sessionFactory.getCurrentSession().createQuery(hqlUpdate);
        query.setLong("PAGE_ID", pageId);
        query.executeUpdate();
    }

}
