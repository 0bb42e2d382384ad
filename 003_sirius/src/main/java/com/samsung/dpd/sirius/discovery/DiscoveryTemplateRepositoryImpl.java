/*
 * Stores and retrieves discovery templates through Hibernate, using the session bound to the
 * current transaction. Read methods use SUPPORTS and read-only, so they join a caller's
 * transaction when one exists; save and delete run inside a transaction.
 */
package com.samsung.dpd.sirius.discovery;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DiscoveryTemplateRepositoryImpl implements DiscoveryTemplateRepository {
	
	private final SessionFactory sessionFactory;
	
	public DiscoveryTemplateRepositoryImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@Override
	public List<DiscoveryTemplate> getDiscoveryTemplates() {
		@SuppressWarnings("unchecked")
		List<DiscoveryTemplate> templates = (List<DiscoveryTemplate>) sessionFactory.getCurrentSession()
				.createCriteria(DiscoveryTemplate.class)
				.list();
		return templates;
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@Override
	public DiscoveryTemplate getDiscoveryTemplate(String name) {
		// Session.load can return an uninitialised proxy, so an unknown name does not come back as
		// null here; it fails when the proxy is first used.
		DiscoveryTemplate template = (DiscoveryTemplate) sessionFactory.getCurrentSession()
				.load(DiscoveryTemplate.class, name);
		return template;
	}

	@Transactional
	@Override
	public void deleteDiscoveryTemplate(String name) {
		Session s = sessionFactory.getCurrentSession();
		DiscoveryTemplate dt = (DiscoveryTemplate) s.load(DiscoveryTemplate.class,
				name);
		s.delete(dt);
	}

	@Transactional
	@Override
	public void saveDiscoveryTemplate(DiscoveryTemplate template) {
		// saveOrUpdate inserts a new template or updates an existing one, so one method serves
		// both cases.
		sessionFactory.getCurrentSession().saveOrUpdate(template);
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	@Override
	public boolean constainsTemplate(String name) {
		// A criteria query is used instead of load so that a missing name yields null rather than
		// a proxy; uniqueResult throws if more than one row matches.
		DiscoveryTemplate saved = (DiscoveryTemplate) sessionFactory.getCurrentSession()
				.createCriteria(DiscoveryTemplate.class)
				.add(Restrictions.eq("name", name))
				.uniqueResult();
		return saved != null;
	}

}
