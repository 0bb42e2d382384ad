/*
 * Hibernate-backed store for LdapInfo records. It lists records with an optional name filter and
 * sort order, looks them up by id or name, and saves them. Deletion first clears references held
 * by discovery templates and discovery tasks. Every method works on the SessionFactory's current
 * session and relies on Spring transaction boundaries for it. Once Spring has injected its
 * properties, the bean registers itself as an OSGi service under the repository interface name.
 */
package com.samsung.dpd.sirius.configuration.ldap;

import com.samsung.dpd.sirius.Activator;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

@Repository
public class LdapInfoRepositoryImpl implements LdapInfoRepository, InitializingBean {

    /**
     * Properties matched by the free-text search. Each one becomes a case-insensitive substring
     * test, and the tests are ORed together.
     */
    private static final String[] INFO_SEARCH_FIELD_NAMES = new String[]{"name"};
    SessionFactory sessionFactory;
    PlatformTransactionManager transactionManager;

    @Required
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Required
    public PlatformTransactionManager getTransactionManager() {
        return transactionManager;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    @Override
    @Transactional(readOnly = true)
    public List<LdapInfo> getLdapInfos(String searchString, String sortField, String sortDirection) {
        // setup order
        Order order;
        // Both sort arguments must be present for them to count, otherwise the list is sorted by
        // name ascending. Only the exact, case-sensitive value "DESC" sorts descending; "desc" or
        // any other value sorts ascending.
        if ((sortDirection != null) && (sortField != null)) {
            if (sortDirection.equals("DESC")) {
                order = Order.desc(sortField);
            } else {
                order = Order.asc(sortField);
            }
        } else {
            order = Order.asc("name");
        }
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LdapInfo.class);
        // A null searchString applies no filter. For "ab", the pattern is "%ab%", which matches
        // names such as "LAB-1". An empty string gives "%%", which matches every non-null name.
        if (searchString != null) {
            Disjunction disjunction = Restrictions.disjunction();
            for (String field : INFO_SEARCH_FIELD_NAMES) {
                disjunction.add(Restrictions.ilike(field, "%" + searchString + "%"));
            }
            criteria.add(disjunction);
        }
        return criteria.addOrder(order).list();
    }

    @Override
    @Transactional(readOnly = true)
    public LdapInfo getLdapInfo(final Long id) {
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        return (LdapInfo) tx.execute(new TransactionCallback() {
            @Override
            public Object doInTransaction(TransactionStatus transactionStatus) {
                return sessionFactory.getCurrentSession().get(LdapInfo.class, id);
            }
        });
    }

    @Override
    @Transactional(readOnly = true)
    public LdapInfo getLdapInfo(String name) {
        // The uniqueResult call returns null when no record has that name, and Hibernate throws if
        // more than one does.
        return (LdapInfo) sessionFactory.getCurrentSession().createCriteria(LdapInfo.class)
                .add(Restrictions.eq("name", name))
                .uniqueResult();
    }

    @Override
    @Transactional
    public void save(LdapInfo info) {
        // saveOrUpdate inserts a new entity and updates one that already has an identifier.
        sessionFactory.getCurrentSession().saveOrUpdate(info);
    }

    @Override
    @Transactional
    public void delete(List<Long> list) {
        Session session = sessionFactory.getCurrentSession();
        for (Long id : list) {
            // load can return an uninitialised proxy. The proxy is enough to act as the query
            // parameter and the delete target without reading the row first.
            LdapInfo ldapInfo = (LdapInfo) session.load(LdapInfo.class, id);
            // Before deletion, each discovery template and each discovery task's parameters that
            // point at this record are set to null, so no reference to the removed row is left
            // behind. An empty id list does nothing.
            Query q = session.createQuery("update com.samsung.dpd.sirius.discovery.DiscoveryTemplate set ldapInfo = :ldapInfo1 where ldapInfo = :ldapInfo2");
            q.setParameter("ldapInfo1", null);
            q.setParameter("ldapInfo2", ldapInfo);
            q.executeUpdate();
            q = session.createQuery("update DiscoveryTask set taskParameters.ldapInfo = :ldapInfo1 where taskParameters.ldapInfo = :ldapInfo2");
            q.setParameter("ldapInfo1", null);
            q.setParameter("ldapInfo2", ldapInfo);
            q.executeUpdate();
            session.delete(ldapInfo);
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Runs after Spring has set the session factory and transaction manager. It publishes this
        // instance, with no service properties, in the bundle context that Activator returns.
        Activator.getBundleContext().registerService(LdapInfoRepository.class.getName(), this, null);
    }
}
