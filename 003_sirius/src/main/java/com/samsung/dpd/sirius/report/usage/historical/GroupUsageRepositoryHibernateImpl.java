/*
 * Serves group page-usage figures from Hibernate through the Criteria API, for a configurable
 * entity and timestamp property. Both queries join the entity's group association, optionally
 * restrict it to given group ids, and keep rows whose timestamp lies within from and to inclusive.
 * The count query counts distinct groups, while the list query sums pagesPrinted per group and
 * returns one map per group. Commands are cast to FieldOrderable, Periodable and Pagable, and the
 * session is the factory's current session, so a session must be bound wherever these methods run.
 */
package com.samsung.dpd.sirius.report.usage.historical;

import com.samsung.dpd.sirius.report.Periodable;
import com.samsung.dpd.sirius.report.analysis.DataRepository;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.analysis.FieldOrderable;
import com.samsung.dpd.sirius.report.analysis.Pagable;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class GroupUsageRepositoryHibernateImpl implements DataRepository {
    /**
     * The mapped entity being queried. It needs a group association and a pagesPrinted property.
     */
    private final String entityName;
    /**
     * The property compared against the period's from and to bounds.
     */
    private final String timeFieldName;
    private final SessionFactory sessionFactory;

    public GroupUsageRepositoryHibernateImpl(String entityName, String timeFieldName, SessionFactory sessionFactory) {
        this.entityName = entityName;
        this.timeFieldName = timeFieldName;
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object command) {
        // A null group list means no group restriction, so every group with records in the period
        // is counted.
        return getTotalNumber(command, null);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object command) {
        Criteria criteria = prepareRawCriteria(null, ((FieldOrderable) command).getFieldOrder(), ((Periodable) command).getFrom(), ((Periodable) command).getTo(), ((Pagable) command).getStart(), ((Pagable) command).getLimit());
        return criteria.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(Object command, List<Long> groupIds) {
        Calendar from = ((Periodable) command).getFrom();
        Calendar to = ((Periodable) command).getTo();
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(entityName);
        criteria.createAlias("group", "g");
        // A null or empty list turns the group filter off rather than matching nothing.
        if (groupIds != null && !groupIds.isEmpty()) {
            criteria.add(Restrictions.in("g.id", groupIds));
        }
        criteria.add(Restrictions.ge(timeFieldName, from)).add(Restrictions.le(timeFieldName, to));

        criteria.setProjection(Projections.projectionList().
                        add(Projections.countDistinct("g.id").as("total"))
        );
        // The cast assumes the distinct-count projection yields an Integer, and the value is
        // widened to long on return.
        return ((Integer) criteria.uniqueResult()).intValue();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List getList(Object command, List<Long> groupIds) {
        Criteria criteria = prepareRawCriteria(groupIds, ((FieldOrderable) command).getFieldOrder(), ((Periodable) command).getFrom(), ((Periodable) command).getTo(), ((Pagable) command).getStart(), ((Pagable) command).getLimit());
        return criteria.list();
    }

    private Criteria prepareRawCriteria(List<Long> groupIds, FieldOrder fieldOrder, Calendar from, Calendar to, Integer start, Integer limit) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(entityName);
        criteria.createAlias("group", "g");
        if (groupIds != null && !groupIds.isEmpty()) {
            criteria.add(Restrictions.in("g.id", groupIds));
        }
        criteria.add(Restrictions.ge(timeFieldName, from)).add(Restrictions.le(timeFieldName, to));

        // Rows are grouped by group id, name and description, so each group yields one row with
        // its summed pagesPrinted. For example, records of 10 and 15 pages for one group give
        // pagesPrinted 25.
        criteria.setProjection(Projections.projectionList().
                        add(Projections.sum("pagesPrinted").as("pagesPrinted")).
                        add(Projections.groupProperty("g.id").as("groupId")).
                        add(Projections.groupProperty("g.name").as("name")).
                        add(Projections.groupProperty("g.description").as("description"))
        );

        if (fieldOrder != null) {
            // Without a field order, no order clause is added.
            criteria.addOrder(fieldOrder.isAscending() ? Order.asc(fieldOrder.getFieldName()) : Order.desc(fieldOrder.getFieldName()));
        }
        // Each row becomes a Map keyed by the projection aliases pagesPrinted, groupId, name and
        // description.
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // Paging applies only when both bounds are present. Start 20 with limit 10 returns the
        // 21st to 30th rows.
        if (start != null && limit != null) {
            criteria.setMaxResults(limit);
            criteria.setFirstResult(start);
        }
        return criteria;
    }
}
