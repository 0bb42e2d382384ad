/*
 * Hibernate repository for per-group device summaries, read by joining them with group
 * registrations, so a page id decides which groups appear and in what order. Counting and listing
 * treat a null page id as all registrations, and deleteAll removes the stored summaries of the
 * groups registered on one page. The inherited group-keyed operations use GroupSummaryDeviceStatus
 * and the session that this class supplies from its own SessionFactory.
 */
package com.samsung.dpd.sirius.report.device.aggregate.current.summary;

import com.samsung.dpd.sirius.dashboard.GroupRegistration;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupIdentifiableRepositoryHibernateImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class GroupSummaryDeviceStatusRepositoryHibernateImpl 
    extends AbstractGroupIdentifiableRepositoryHibernateImpl<GroupSummaryDeviceStatus>
    implements GroupSummaryDeviceStatusRepository
{
    private SessionFactory sessionFactory;

    public GroupSummaryDeviceStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    protected Class getRepositoryClass() {
        return GroupSummaryDeviceStatus.class;
    }

    @Override
    @Transactional(
        propagation = Propagation.SUPPORTS,
        readOnly = true)
    public long getTotalNumber(Long pageId) {
        // This counts registrations, not summaries, so the total can be larger than the number of
        // rows getList returns when a registered group has no summary row.
        Criteria criteria = getCurrentSession().createCriteria(GroupRegistration.class);

        if (pageId != null) {
            criteria.add(Restrictions.eq("pageId", pageId));
        }
        
        criteria.setProjection(Projections.rowCount());
        // The count is expected as an Integer from the rowCount projection and is widened to long.
        return (Integer) criteria.uniqueResult();
    }

    @Override
    public List<GroupSummaryDeviceStatusEx> getList(Long pageId) {
        // Unpaged: with null bounds, the paging step in the three-argument version is skipped.
        return getList(pageId, null, null);
    }
    
    @Override
    @Transactional(
        propagation = Propagation.SUPPORTS,
        readOnly = true)
    public List<GroupSummaryDeviceStatusEx> getList(Long pageId, Integer firstResult, Integer maxResults) {
        // Joins summaries to registrations on group id. join fetch loads each summary's Group in
        // the same query, rows come back in registration position order, and the page filter is
        // added only when pageId is non-null.
        String hql = ""
            + "select info "
            + "from "
            + GroupSummaryDeviceStatusEx.class.getSimpleName() + " info join fetch info.group deviceGroup, "
            + GroupRegistration.class.getSimpleName() + " gr "
            + "where info.group.id = gr.groupId "
            + (pageId != null ? "and gr.pageId = :PAGE_ID " : "")
            + "order by gr.position";

        Query query = getCurrentSession().createQuery(hql);
        
        if (pageId != null) {
            query.setLong("PAGE_ID", pageId);
        }

        // Paging applies only when both bounds are given; a single bound on its own is ignored.
        if (firstResult != null && maxResults != null) {
            query.setFirstResult(firstResult).setMaxResults(maxResults);
        }
        
        return query.list();
    }
    
    @Override
    @Transactional
    public void deleteAll(Long pageId) {
        // This bulk HQL delete runs in the database without touching objects already loaded in the
        // session. pageId must be non-null, because it is always bound through setLong and
        // unboxing a null throws.
        String hql = ""
            + "delete from " + getRepositoryClass().getName() + " info "
            + "where info.groupId in ("
            + "select gr.groupId from GroupRegistration gr where gr.pageId = :PAGE_ID"
            + ") ";
                
        Query query = getCurrentSession().createQuery(hql);
        query.setLong("PAGE_ID", pageId);
        query.executeUpdate();
    }

    @Override
    protected Session getCurrentSession() {
        return sessionFactory.getCurrentSession();
    }

}
