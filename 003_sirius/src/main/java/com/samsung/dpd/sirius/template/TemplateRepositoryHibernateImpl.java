/*
 * Stores templates as Hibernate entities keyed by userId, type and name, where every method passes
 * the client id as userId. Deletes run as bulk HQL statements, reads use Criteria queries, and a
 * save inserts a new entity. Each method works in the SessionFactory's current session under
 * Spring's SUPPORTS propagation, joining a caller's transaction when one exists.
 */
package com.samsung.dpd.sirius.template;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TemplateRepositoryHibernateImpl implements TemplateRepository {

	private final SessionFactory sessionFactory;
	
	public TemplateRepositoryHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

	@Override
	@Transactional(propagation = Propagation.SUPPORTS)
	public void deleteTemplate(String clientId, String type, String name) {
		// Removes every row matching all three keys; when nothing matches, zero rows are affected
		// and no error is raised.
		String UPDATE_QUERY = "delete from Template where userId = :USER_ID and type = :TYPE and name = :NAME";
        Query query = sessionFactory.getCurrentSession().createQuery(UPDATE_QUERY);
        query.setParameter("USER_ID", clientId);
        query.setParameter("TYPE", type);
        query.setParameter("NAME", name);
       	query.executeUpdate();
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS)
	public void deleteAllTemplates(String clientId) {
		// Removes the client's templates of every type; TemplateManagerImpl calls this when a
		// client id is cleaned.
		String UPDATE_QUERY = "delete from Template where userId = :USER_ID";
        Query query = sessionFactory.getCurrentSession().createQuery(UPDATE_QUERY);
        query.setParameter("USER_ID", clientId);
       	query.executeUpdate();
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<String> getAllTemplateNames(String clientId, String type) {
		Criteria templateCriteria = sessionFactory.getCurrentSession().createCriteria(Template.class);
		templateCriteria.add(Restrictions.eq("userId", clientId)).add(Restrictions.eq("type", type));
		// Projecting the name property makes the query return name strings instead of Template
		// entities; a client with none of that type gets an empty list.
		templateCriteria.setProjection(Projections.property("name"));
		@SuppressWarnings("unchecked")
		List<String> templatenames =  templateCriteria.list();
		return templatenames;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Template getTemplate(String clientId, String type, String name) {
		Criteria templateCriteria = sessionFactory.getCurrentSession().createCriteria(Template.class);
		templateCriteria.add(Restrictions.eq("userId", clientId)).add(Restrictions.eq("type", type)).add((Restrictions.eq("name", name)));
		
		// uniqueResult gives null when nothing matches and throws if more than one row shares the
		// three keys.
		return (Template)templateCriteria.uniqueResult();
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public boolean isTemplateNameUnique(String clientId, String type,
			String name) {
		Criteria templateCriteria = sessionFactory.getCurrentSession().createCriteria(Template.class);
		templateCriteria.add(Restrictions.eq("userId", clientId)).add(Restrictions.eq("type", type)).add((Restrictions.eq("name", name)));
		// Counts matching rows instead of loading them: 0 means the name is free, any other count
		// means it is taken.
		templateCriteria.setProjection(Projections.rowCount());

		Integer templates = (Integer)templateCriteria.uniqueResult();
		
		return templates == 0;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS)
	public void saveTemplate(String clientId, String type, String name,
			String value) {
		Template template = new Template();
		template.setUserId(clientId);
		template.setType(type);
		template.setName(name);
		template.setValue(value);
		
		// save inserts a new row without checking for an existing one with the same keys;
		// AddTemplateController checks uniqueness and deletes first.
		sessionFactory.getCurrentSession().save(template);
	}
}
