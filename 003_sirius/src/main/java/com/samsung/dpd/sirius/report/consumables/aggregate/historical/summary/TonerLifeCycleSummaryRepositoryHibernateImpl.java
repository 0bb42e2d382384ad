/*
 * Builds and runs an HQL report that sums toner replacement counts per group and per time bucket.
 * The entity and its time property are fixed by the constructor. getList passes its filters to
 * prepareQuery. prepareQuery appends a WHERE condition only for each filter that is set, then
 * binds parameters under the same tests, so both blocks must change together. Each result row is
 * mapped by alias into a GroupTonerReplacements bean.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.aggregate.AggregateByDatePeriodRepository;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupRemovableExRepositoryHibernateImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TonerLifeCycleSummaryRepositoryHibernateImpl extends
		AbstractGroupRemovableExRepositoryHibernateImpl implements
		AggregateByDatePeriodRepository<GroupTonerReplacements> {
	private final SessionFactory sessionFactory;
	private final Class repositoryClass;
	/**
	 * Entity name placed in the from clause as written, so it must be an HQL-mappable entity name.
	 */
	private final String repositoryClassName;
	/**
	 * Inserted raw into the select, where, group by and order by clauses, so it must name a
	 * property of the entity.
	 */
	private final String timeFieldName;

	protected TonerLifeCycleSummaryRepositoryHibernateImpl(
			SessionFactory sessionFactory, Class repositoryClass,
			String repositoryClassName, String timeFieldName) {
		this.repositoryClass = repositoryClass;
		this.repositoryClassName = repositoryClassName;
		this.sessionFactory = sessionFactory;
		this.timeFieldName = timeFieldName;
	}

	@Override
	protected Session getCurrentSession() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	protected Class getRepositoryClass() {
		return repositoryClass;
	}

	private String getRepositoryClassName() {
		return repositoryClassName;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<GroupTonerReplacements> getList(Long groupId, TonerType type,
			Date start, Date end) {
		// Null pagination arguments make prepareQuery skip paging, so every matching row is
		// returned.
		return prepareQuery(groupId, type, start, end, null, null).list();
	}

	/**
	 * Returns an unexecuted query; any argument left null drops its condition or, for the two
	 * paging arguments, disables paging.
	 */
	private Query prepareQuery(Long groupId, TonerType type, Date start,
			Date end, Integer firstResult, Integer maxResult) {
		// first, form query string;
		// a) base select part
		String hql = new StringBuilder()
				.append("select g as group, sum(info.numberOfReplacements) as numberOfReplacements, info.")
				.append(timeFieldName).append(" as time ").append("from ")
				.append(getRepositoryClassName()).append(" info ")
				.append("join info.group g where 1 = 1 ").toString();
		// b) depending on which parameters are passed, add conditions to WHERE
		// statement.
		if (groupId != null) {
			// The "where 1 = 1" base lets every optional condition start with "and", whatever
			// subset is present.
			hql += "and info.group.id = :GROUP_ID ";
		}
		// A null type and TonerType.ALL both mean no toner filter.
		if (type != null && type != TonerType.ALL) {
			hql += "and info.tonerType = :TONER_TYPE ";
		}
		// The range is applied only when both bounds are given, and both ends are inclusive; a
		// single bound alone is ignored.
		if (start != null && end != null) {
			hql = new StringBuilder().append(hql).append("and info.")
					.append(timeFieldName).append(" >= :FROM_TIME ")
					.append("and info.").append(timeFieldName)
					.append(" <= :TO_TIME ").toString();
		}
		//c) append grouping by fields and statement
		hql += "group by g.id, g.uniqueId, g.parentGroup.id, g.predefinedGroupType, g.name, g.description, info.group.id, info."
				+ timeFieldName + " ";
		//d) append ordering statement
		hql += "order by info." + timeFieldName + " ";
		//second, create and populate query object with data from scratch
		Query query = getCurrentSession().createQuery(hql);
		// These tests must match the ones that built the string; a named parameter bound but
		// absent from the query, or present but unbound, makes the query fail.
		if (groupId != null) {
			query.setParameter("GROUP_ID", groupId);
		}
		if (type != null && type != TonerType.ALL) {
			query.setParameter("TONER_TYPE", type);
		}
		if (start != null && end != null) {
			query.setParameter("FROM_TIME", ConsumablesMisc.createCalendar(start));
			query.setParameter("TO_TIME", ConsumablesMisc.createCalendar(end));
		}
		//pagination
		if (firstResult != null && maxResult != null) {
			// Paging needs both values; with only one set, all rows are returned.
			query.setFirstResult(firstResult).setMaxResults(maxResult);
		}
		//set result transformer and return
		query.setResultTransformer(Transformers
				.aliasToBean(GroupTonerReplacements.class));
		return query;
	}
}
