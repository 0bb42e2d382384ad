/*
 * Reads and writes Account entities through the Hibernate current session inside Spring
 * transactions. Listing, counting and id lookup share one free-text filter over
 * ACCOUNT_SEARCH_FIELD_NAMES. As a result, a page from getAccounts, the total from
 * getAccountsNumber and the ids from getAccountIds describe the same matches. delete first asks
 * clientIdRepository to drop the client id for the account's URI, then deletes the row.
 */
package com.samsung.dpd.sirius.configuration.account;

import com.samsung.dpd.sirius.clientidentifier.ClientIdRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class AccountRepositoryHibernateImplementation implements AccountRepository {

    private static final String[] ACCOUNT_SEARCH_FIELD_NAMES = {"account", "name", "type"};

    SessionFactory sessionFactory;

    private ClientIdRepository clientIdRepository;

    @Required
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Required
    public void setClientIdRepository(ClientIdRepository clientIdRepository) {
        this.clientIdRepository = clientIdRepository;
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(readOnly = true)
    public List<Account> getAccounts(String search, int from, int number, String sortBy,
            String sortType) {
        // Rejects negative offsets or page sizes before any query is built.
        if (from < 0) {
            throw new IllegalArgumentException("getAccounts: from < 0");
        }
        if (number < 0) {
            throw new IllegalArgumentException("getAccounts: number <= 0");
        }

        Criteria criteria = this.sessionFactory.getCurrentSession().createCriteria(Account.class);

        // Sorting applies only when both arguments are given; sortType must be exactly "DESC" for
        // descending, so "desc" sorts ascending.
        if ((sortBy != null) && (sortType != null)) {
            Order order;

            if (sortType.equals("DESC")) {
                order = Order.desc(sortBy);
            } else {
                order = Order.asc(sortBy);
            }

            criteria = criteria.addOrder(order);

            // Accounts sharing a type are then ordered by account name, keeping page order stable
            // between requests.
            if (sortBy.equals("type")) {
                criteria = criteria.addOrder(Order.asc("account"));
            }
        }

        if (search != null) {
            // Matches when the term occurs, ignoring case, anywhere in account, name or type;
            // "adm" matches account "Admin01" or type "ADMIN".
            Disjunction searchCriteria = Restrictions.disjunction();

            for (String accountSearchFieldName : ACCOUNT_SEARCH_FIELD_NAMES) {
                searchCriteria = (Disjunction)
                        searchCriteria.add(Restrictions.ilike(accountSearchFieldName, "%" + search
                                + "%"));
            }

            criteria = criteria.add(searchCriteria);
        }
        // from is a zero-based offset and number the page size; from 20 with number 10 returns
        // rows 21 to 30 of the filtered, sorted result.
        return criteria.setFirstResult(from).setMaxResults(number).list();
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(readOnly = true)
    public List<Account> getAccounts(List<Long> ids) {
        Criteria criteria = this.sessionFactory.getCurrentSession().createCriteria(Account.class);

        // No order is added, so results need not follow the order of ids.
        criteria.add(Restrictions.in("id", ids));
        
        return criteria.list();
    }

    @Override
    @Transactional(readOnly = true)
    public Account getAccount(Long accountId) {
        // load can return a proxy without a query, so an unknown id surfaces as
        // ObjectNotFoundException on first access, not as null.
        return (Account) this.sessionFactory.getCurrentSession().load(Account.class, accountId);
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Account getAccount(String uri) {
        // Returns null when no account has the URI and throws if several do; SUPPORTS lets it join
        // a caller's transaction or run without one.
        return (Account) this.sessionFactory.getCurrentSession().createCriteria(Account.class)
                .add(Restrictions.eq("uri", uri)).uniqueResult();
    }

    /**
     * Not on AccountRepository; it only inserts, while save also updates existing accounts.
     */
    @Transactional
    public void addAccount(Account account) {
        this.sessionFactory.getCurrentSession().save(account);
    }

    @Override
    @Transactional(readOnly = true)
    public int getAccountsNumber(String search) {
        Criteria criteria = this.sessionFactory.getCurrentSession().createCriteria(Account.class);

        if (search != null) {
            Disjunction searchCriteria = Restrictions.disjunction();

            for (String accountSearchFieldName : ACCOUNT_SEARCH_FIELD_NAMES) {
                searchCriteria = (Disjunction)
                        searchCriteria.add(Restrictions.ilike(accountSearchFieldName, "%" + search
                                + "%"));
            }

            criteria = criteria.add(searchCriteria);
        }

        // Applies the same filter but no paging or sorting, giving the total behind getAccounts
        // pages.
        return (Integer) criteria.setProjection(Projections.rowCount()).uniqueResult();
    }

    @Override
    @Transactional(readOnly = true)
    public int getAccountsNumberByType(String accountType) {
        Criteria criteria = this.sessionFactory.getCurrentSession().createCriteria(Account.class);
        criteria = criteria.add(Restrictions.eq("type", accountType));

        return (Integer) criteria.setProjection(Projections.rowCount()).uniqueResult();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    @Transactional(readOnly = true)
    public List<Long> getAccountIds(String search) {
        Criteria criteria = 
                this.sessionFactory.getCurrentSession().createCriteria(Account.class);
    	
        if (search != null) {
            Disjunction searchCriteria = Restrictions.disjunction();

            for (String accountSearchFieldName : ACCOUNT_SEARCH_FIELD_NAMES) {
                searchCriteria = (Disjunction)
                        searchCriteria.add(Restrictions.ilike(accountSearchFieldName, "%" + search
                                + "%"));
            }

            criteria = criteria.add(searchCriteria);
        }
        
        // The id projection makes the list hold ids instead of entities; no paging is applied, so
        // every match is returned.
        criteria = criteria.setProjection(Projections.projectionList().add(
                Projections.property("id")));
        
        return criteria.list();
    }

    @Override
    @Transactional
    public void save(Account account) {
        // saveOrUpdate inserts a transient account or updates a detached one by its id.
        this.sessionFactory.getCurrentSession().saveOrUpdate(account);
    }

    @Override
    @Transactional
    public void delete(Account account) {
        // Runs before the account row is deleted, using the URI the account still holds.
        this.clientIdRepository.deleteClientId(account.getUri());

        Session session = this.sessionFactory.getCurrentSession();
        session.delete(account);
    }
}
