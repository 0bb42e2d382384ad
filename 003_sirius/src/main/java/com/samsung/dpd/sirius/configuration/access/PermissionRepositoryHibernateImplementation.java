/*
 * Answers permission and admin questions with HQL on the current Hibernate session, finding
 * accounts by their uri and the admin role by the name 'Admin'. Each method runs read-only and
 * joins a caller's transaction when one exists.
 */
package com.samsung.dpd.sirius.configuration.access;

import java.util.Collection;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class PermissionRepositoryHibernateImplementation implements PermissionRepository {

    private SessionFactory sessionFactory;

    public PermissionRepositoryHibernateImplementation(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Collection<String> getEffectivePermissions(String userName) {
        // Walks from account to roles to permissions; with no distinct, a permission granted by
        // two of the account's roles comes back twice, and an unknown userName yields an empty
        // list.
        String hql = "select p from Account a join a.roles r join r.permissions p where a.uri = :userName";
        Query query = sessionFactory.getCurrentSession().createQuery(hql);
        query.setParameter("userName", userName);
        return query.list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public boolean isAdmin(String userName) {
        String hql = "select count(*) from Role r join r.accounts a where a.uri = :userName and r.name = 'Admin'";
        Query query = sessionFactory.getCurrentSession().createQuery(hql);
        query.setParameter("userName", userName);
        Long count = (Long) query.uniqueResult();
        // Non-zero only when the account holds a role named exactly 'Admin'; the null check guards
        // the unboxing of the count.
        return count != null && count != 0;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public boolean isAdminPresent(final String userType) {
        // Unlike isAdmin, this ignores which account it is and asks whether any account of the
        // given type holds the Admin role.
        String hql = "select count(*) from Role r join r.accounts a where r.name = 'Admin' and a.type = :userType";
        Query query = sessionFactory.getCurrentSession().createQuery(hql);
        query.setParameter("userType", userType);
        Long count = (Long) query.uniqueResult();
        return count != null && count != 0;
    }

}
