/*
 * Stores and reads roles through Hibernate, using the current session inside Spring transactions.
 * The paged getRoles builds HQL text that yields plain Role beans with only id, name and a
 * permission count, while getRolesNumber counts the same filtered set with Criteria so a caller
 * can page through it. The other methods work on full Role entities.
 */
package com.samsung.dpd.sirius.configuration.access;

import java.text.MessageFormat;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

public class RoleRepositoryHibernateImplementation implements RoleRepository {

    /** Fields searched for text search */
    private static final String[] ROLE_SEARCH_FIELD_NAMES = new String[] { "name" };

    SessionFactory sessionFactory;

    @Required
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional(readOnly = true)
    public List<Role> getRoles(String filter, int from, int number, String sortField, String sortOrder) {
        if (from < 0) {
            throw new IllegalArgumentException("getRoles: from < 0");
        }
        if (number < 0) {
            throw new IllegalArgumentException("getRoles: number <= 0");
        }
        Session session = sessionFactory.getCurrentSession();

        // only a plain sort direction may be appended to the query text
        if (!"asc".equalsIgnoreCase(sortOrder) && !"desc".equalsIgnoreCase(sortOrder)) {
            // Any other value, null included, becomes an empty direction, which sorts ascending.
            sortOrder = "";
        }

        // The left join keeps roles without permissions, with a count of 0; the aliases must match
        // Role properties for aliasToBean below.
        String queryString = "select r.id as id, r.name as name, count(p) as numberOfPermissions" + " from Role r"
                + " left join r.permissions p";

        if (filter != null) {
            queryString += " where lower(r.name) like ?";
        }

        // MessageFormat fills {0} below. Example: sortField 'name' and sortOrder 'DESC' give
        // 'group by r.id, r.name order by r.name DESC'.
        queryString += " group by r.id, r.name" + " order by {0} " + sortOrder;

        Query query;
        // The count is not a property of r, so it is sorted by its expression; sortField must not
        // be null.
        if (sortField.equals("numberOfPermissions")) {
            query = session.createQuery(MessageFormat.format(queryString, "count(p)"));
        } else if (!sortField.matches("\\w+")) {
            throw new IllegalArgumentException("getRoles: invalid sort field");
        } else {
            query = session.createQuery(MessageFormat.format(queryString, "r." + sortField));
        }
        if (filter != null) {
            // Binds the single ? added above. Example: filter 'Adm' binds '%adm%', which matches
            // 'Admin'; % or _ in the filter act as LIKE wildcards.
            query.setString(0, "%" + filter.toLowerCase() + "%");
        }

        // Rows become new Role beans through their setters, not managed entities. Example: from 20
        // and number 10 return rows 21 to 30.
        return query.setResultTransformer(Transformers.aliasToBean(Role.class)).setFirstResult(from)
                .setMaxResults(number).list();
    }

    @Override
    @Transactional(readOnly = true)
    public List<Role> getRoles(List<Long> ids) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(Role.class);
        criteria.add(Restrictions.in("id", ids));
        return criteria.list();
    }

    @Override
    @Transactional(readOnly = true)
    public int getRolesNumber(String filter) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(Role.class);
        if (filter != null) {
            Disjunction or = Restrictions.disjunction();
            for (String fieldName : ROLE_SEARCH_FIELD_NAMES) {
                // ilike matches case-insensitively, like the lower(...) like in getRoles, so the
                // count covers the same rows.
                or.add(Restrictions.ilike(fieldName, "%" + filter + "%"));
            }
            criteria.add(or);
        }
        return (Integer) criteria.setProjection(Projections.rowCount()).uniqueResult();
    }

    @Override
    @Transactional(readOnly = true)
    public Role getRole(long id) {
        // load may hand back an uninitialized proxy without querying; an unknown id fails only
        // when the proxy is first used.
        return (Role) sessionFactory.getCurrentSession().load(Role.class, id);
    }

    @Override
    @Transactional(readOnly = true)
    public Role getRole(String name) {
        if (name == null) {
            throw new IllegalArgumentException("RoleRepositoryHibernateImplementation.getRole: name == null");
        }
        // Null when no role has this name; throws if more than one does.
        return (Role) sessionFactory.getCurrentSession().createCriteria(Role.class)
                .add(Restrictions.eq("name", name)).uniqueResult();
    }

    @Override
    @Transactional
    public void saveRole(Role role) {
        sessionFactory.getCurrentSession().saveOrUpdate(role);
    }

    @Override
    @Transactional
    public void delete(List<Long> ids) {
        Session session = sessionFactory.getCurrentSession();
        // All deletions share one transaction, so a runtime exception on any id also rolls back
        // the earlier ones.
        for (Long id : ids) {
            Role role = (Role) session.load(Role.class, id);
            session.delete(role);
        }
    }

}
