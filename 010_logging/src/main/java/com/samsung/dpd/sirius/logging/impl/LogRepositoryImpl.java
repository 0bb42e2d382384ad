/*
 * Hibernate-backed log store that does all its work on the session bound to the current Spring
 * transaction. Searches OR together case-insensitive substring matches over the message columns
 * and the left-joined translated strings and parameters. getMessages filters through a distinct-id
 * subquery so paging counts whole messages, while getMessagesTotalNumber joins directly and counts
 * distinct ids. Saves require a transaction, joining one or starting one, and cleanup loads the
 * matching messages and deletes them one at a time.
 */
package com.samsung.dpd.sirius.logging.impl;

import com.samsung.dpd.sirius.logging.LogMessage;
import com.samsung.dpd.sirius.logging.LogRepository;
import com.samsung.dpd.sirius.logging.LogString;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class responsible for reading/writing/cleaning logs in database.
 */
@Repository
public class LogRepositoryImpl implements LogRepository {

    private final SessionFactory sessionFactory;

    /** fields for search operation */
    private static final String[] LOG_SEARCH_FIELD_NAMES = new String[]{"className", "methodName", "loggerName",
            "message", "s.string", "p.param"};

  /**
   * Constructor.
   *
   * @param sessionFactory the session factory.
   */
    public LogRepositoryImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * Read-only with SUPPORTS: it joins a caller's transaction if one is present and does not
     * start its own.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<LogMessage> getMessages(String searchString, int from, int number, String sortField,
                                        String sortDirection) {
        // Both bounds must be non-negative, so a number of 0 passes this check.
        if (from < 0) {
            throw new IllegalArgumentException("getMessages: from < 0");
        }
        if (number < 0) {
            throw new IllegalArgumentException("getMessages: number <= 0");
        }

        Order order;
        // Only the exact, case-sensitive "DESC" sorts descending; "desc" or any other value sorts
        // ascending.
        if (sortDirection.equals("DESC")) {
            order = Order.desc(sortField);
        } else {
            order = Order.asc(sortField);
        }

        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LogMessage.class);

        // Set search criteria if any
        if (searchString != null) {
            // Left-joining strings and params yields one row per string-parameter pair, so 2
            // strings and 3 params give 6 rows and paging over the join would cut pages short.
            // Matching ids are therefore picked in a subquery, and the outer query stays at one
            // row per message.
            DetachedCriteria ids = DetachedCriteria.forClass(LogMessage.class);
            ids.createAlias("strings", "s", Criteria.LEFT_JOIN); // alias in order to access 's.string'
            ids.createAlias("params", "p", Criteria.LEFT_JOIN); // alias in order to access 'p.param'
            Disjunction or = Restrictions.disjunction();  // unite fields with OR operator
            for (String field: LOG_SEARCH_FIELD_NAMES) {
                // The term is wrapped in % without escaping, so "err" matches "Error" anywhere,
                // and any % or _ the caller passes acts as a wildcard.
                or.add(Restrictions.ilike(field, "%" + searchString + "%"));
            }
            ids.add(or);
            ids.setProjection(Projections.distinct(Projections.property("id")));
            criteria.add(Subqueries.propertyIn("id", ids));
        }

        // keep each message once in the result
        criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return criteria.setFirstResult(from).setMaxResults(number).addOrder(order).list();
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public int getMessagesTotalNumber(String searchString) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LogMessage.class);

        // Set search criteria if any
        if (searchString != null) {
            criteria.createAlias("strings", "s", Criteria.LEFT_JOIN); // alias in order to access 's.string'
            criteria.createAlias("params", "p", Criteria.LEFT_JOIN); // alias in order to access 'p.param'
            Disjunction or = Restrictions.disjunction();  // unite fields with OR operator
            for (String field: LOG_SEARCH_FIELD_NAMES) {
                or.add(Restrictions.ilike(field, "%" + searchString + "%"));
            }
            criteria.add(or);
        }

        // countDistinct on id stops a message that matches through several joined rows from being
        // counted more than once, so the total agrees with getMessages.
        return (Integer) criteria.setProjection(Projections.countDistinct("id")).uniqueResult();
    }

    @Override
    @Transactional
    public void saveMessage(LogMessage logMessage) {
        Session session = sessionFactory.getCurrentSession();
        session.save(logMessage);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public List<LogString> getStrings(String stringId) {
        Session session =  sessionFactory.getCurrentSession();

        // Returns each language's translation stored for stringId, or an empty list when none
        // exist.
        return (List<LogString>) session.createCriteria(LogString.class)
                .add(Restrictions.eq("stringId", stringId))
                .list();
    }

    @Override
    @Transactional
    public void saveString(LogString logString) {
        Session session = sessionFactory.getCurrentSession();

        // saveOrUpdate inserts a new LogString or updates one that already has an identifier.
        session.saveOrUpdate(logString);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void cleanLog(Date timeStamp) {
        Session session = sessionFactory.getCurrentSession();
        // Rows with a timeStamp strictly before the cutoff are loaded and deleted entity by
        // entity, so any cascades in the mapping apply. All matching messages are held in memory
        // at once.
        List<LogMessage> messages = (List<LogMessage>) session.createCriteria(LogMessage.class)
                .add(Restrictions.lt("timeStamp", timeStamp)).list();

        for (LogMessage logMessage: messages) {
            session.delete(logMessage);
        }
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void cleanLog() {
        Session session = sessionFactory.getCurrentSession();
        List<LogMessage> messages = (List<LogMessage>)session.createCriteria(LogMessage.class).list();
        for (LogMessage logMessage: messages) {
            session.delete(logMessage);
        }
    }
}
