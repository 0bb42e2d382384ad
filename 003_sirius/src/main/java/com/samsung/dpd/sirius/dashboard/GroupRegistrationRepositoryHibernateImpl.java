/*
 * Hibernate repository for GroupRegistration records, which link a dashboard page to a device
 * group. It inherits id-based operations from AbstractIdentifiableRepositoryHibernateImpl. It gets
 * the page-summary and per-group operations by building two anonymous subclasses of the other
 * abstract repositories in the constructor. Both delegates call back into this class for
 * getRepositoryClass, and the summary delegate also calls back for generateListQuery, so the
 * listing query and the mapped class are defined once, here.
 */
package com.samsung.dpd.sirius.dashboard;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.common.AbstractIdentifiableRepositoryHibernateImpl;
import com.samsung.dpd.sirius.report.device.aggregate.current.summary.GroupSummaryRepository;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupIdentifiableRepositoryHibernateImpl;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupSummaryRepository;
import com.samsung.dpd.sirius.report.device.common.GroupIdentifiableRepository;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class GroupRegistrationRepositoryHibernateImpl
        extends AbstractIdentifiableRepositoryHibernateImpl<Long, GroupRegistration>
        implements GroupRegistrationRepository {
    /**
     * Kept as a field so the per-group delegate can get the current session itself.
     */
    private final SessionFactory sessionFactory;
    private final GroupSummaryRepository<GroupRegistration> groupSummaryRepository;
    private final GroupIdentifiableRepository<GroupRegistration> groupIdentifiableRepository;

    public GroupRegistrationRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        this.sessionFactory = sessionFactory;
        // Anonymous subclass whose listing query comes from generateListQuery below. The public
        // getTotalNumber, getList and deleteAll overloads that take a page id forward to it.
        groupSummaryRepository = new AbstractGroupSummaryRepository<GroupRegistration>(sessionFactory) {
            @Override
            protected Query generateListQuery(Long param) {
                return GroupRegistrationRepositoryHibernateImpl.this.generateListQuery(param);
            }

            @Override
            protected Class getRepositoryClass() {
                return GroupRegistrationRepositoryHibernateImpl.this.getRepositoryClass();
            }
        };
        // Its session comes from the same factory, cast to the classic Session type that this base
        // class expects. The getList and delete overloads that take a Group forward to it.
        groupIdentifiableRepository = new AbstractGroupIdentifiableRepositoryHibernateImpl<GroupRegistration>() {
            @Override
            protected Session getCurrentSession() {
                return (Session)GroupRegistrationRepositoryHibernateImpl.this.
                        sessionFactory.getCurrentSession();
            }

            @Override
            protected Class getRepositoryClass() {
                return GroupRegistrationRepositoryHibernateImpl.this.getRepositoryClass();
            }
        };
    }

    /**
     * Reads join a surrounding transaction if there is one and are marked read-only; deletions run
     * with the default required propagation.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final long getTotalNumber(Long param) {
        return groupSummaryRepository.getTotalNumber(param);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final List<GroupRegistration> getList(Long param) {
        return groupSummaryRepository.getList(param);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final List<GroupRegistration> getList(Long param, Integer first, Integer limit) {
        return groupSummaryRepository.getList(param, first, limit);
    }

    @Override
    @Transactional
    public final void deleteAll(Long param) {
        groupSummaryRepository.deleteAll(param);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public final List<GroupRegistration> getList(Group group) {
        return groupIdentifiableRepository.getList(group);
    }

    @Override
    @Transactional
    public final void delete(Group group) {
        groupIdentifiableRepository.delete(group);
    }

    protected Query generateListQuery(Long param) {
        // Each alias names a GroupRegistration property, because aliasToBean below sets bean
        // properties by alias. Renaming one side without the other breaks the mapping.
        String hql = "select info.id as id, info.pageId as pageId, deviceGroup.id as groupId, " +
                "deviceGroup.predefinedGroupType as groupType, deviceGroup.name as groupName, " +
                "info.includeSubgroups as includeSubgroups " +
                "from GroupRegistrationEx info join info.group deviceGroup ";

        // A null page id lists the registrations of every page. For example, param 7 appends the
        // where clause and binds PAGE_ID to 7, so only page 7's rows come back.
        if (null != param) {
            hql += "where info.pageId = :PAGE_ID ";
        }

        // getCurrentSession is inherited from the identifiable base class, so this query runs in
        // the caller's current session.
        Query query = getCurrentSession().createQuery(hql);
        if (null != param) {
            query.setLong("PAGE_ID", param);
        }
        query.setResultTransformer(Transformers.aliasToBean(getRepositoryClass()));

        return query;
    }

    //////////////////////////////////////////////////////////////////////////////
    // for AbstractIdentifiableRepositoryHibernateImpl
    //////////////////////////////////////////////////////////////////////////////

    @Override
    protected Class getRepositoryClass() {
        return GroupRegistration.class;
    }

    @Override
    protected void update(GroupRegistration dstGroupRegistration, GroupRegistration srcGroupRegistration) {
        // Copies all six fields, id included, from the source onto the target.
        dstGroupRegistration.setId(srcGroupRegistration.getId());
        dstGroupRegistration.setPageId(srcGroupRegistration.getPageId());
        dstGroupRegistration.setGroupId(srcGroupRegistration.getGroupId());
        dstGroupRegistration.setGroupType(srcGroupRegistration.getGroupType());
        dstGroupRegistration.setGroupName(srcGroupRegistration.getGroupName());
        dstGroupRegistration.setIncludeSubgroups(srcGroupRegistration.getIncludeSubgroups());
    }
}
