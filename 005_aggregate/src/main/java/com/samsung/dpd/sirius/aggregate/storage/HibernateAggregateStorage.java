/*
 * Stores aggregates through the current Hibernate session inside Spring-managed transactions.
 * saveAggregate reads each dependency field of the incoming aggregate to find a stored row with
 * the same values. If one exists, it is locked and merged with the incoming values rule by rule.
 * Otherwise the incoming object is saved as a new row, with cumulative sums first seeded from the
 * latest earlier row of the same group. getAggregates runs an equality query and removeAggregate
 * deletes; every method needs the session factory set and a transaction bound to it.
 */
package com.samsung.dpd.sirius.aggregate.storage;

import com.samsung.dpd.sirius.aggregate.AggregateDescriptor;
import com.samsung.dpd.sirius.aggregate.AggregateRule;
import com.samsung.dpd.sirius.aggregate.AggregateRule.AggregateOperation;
import com.samsung.dpd.sirius.aggregate.DependencyRule;
import com.samsung.dpd.sirius.aggregate.exceptions.IllegalPropertyAccessException;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class HibernateAggregateStorage implements AggregateStorage {
    private static final Logger logger = Logger.getLogger(HibernateAggregateStorage.class.getName());
        
    private SessionFactory sessionFactory;

    public HibernateAggregateStorage() {        
    }

    public HibernateAggregateStorage(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Transactional(propagation = Propagation.REQUIRED)
    public void saveAggregate(Object aggregate, AggregateDescriptor descriptor) {
        Session session = sessionFactory.getCurrentSession();
        
        // Two queries are built in parallel: criteria matches all dependency fields exactly to
        // find the row to update, while comulativeCriteria uses less-than for date fields to find
        // earlier rows of the same group.
        Criteria criteria;
        Criteria comulativeCriteria = null;
        
        String entityName = descriptor.getEntityName();
        // With an entity name the lookup and the later save both use it; otherwise the mapped
        // class is used.
        if(entityName != null) {
            criteria = session.createCriteria(entityName);
            comulativeCriteria = session.createCriteria(entityName);
        } else {
            criteria = session.createCriteria(descriptor.getAggregateClass());
            comulativeCriteria = session.createCriteria(descriptor.getAggregateClass());
        }

        List<DependencyRule> rules = descriptor.getDependencyRules();
        // Holds the last Calendar or Date dependency field seen; if there are several, the last
        // one wins.
        String dateField = null;
        for(DependencyRule rule : rules) {
            String from = rule.getTargetField();
            try {
                Object filter = PropertyUtils.getProperty(aggregate, from);
                // A null value needs an isNull restriction because SQL equality never matches
                // NULL.
                if(filter == null) {
                    criteria.add(Restrictions.isNull(rule.getTargetField()));
                    comulativeCriteria.add(Restrictions.isNull(rule.getTargetField()));
                }
                else {
                    if(filter instanceof Calendar || filter instanceof Date){
                        dateField = from;
                        // For example, an hourly aggregate keyed at 12:00 makes the cumulative
                        // query look for rows of the same group with an hour before 12:00.
                        comulativeCriteria.add(Restrictions.lt(rule.getTargetField(), filter));
                    } else {
                        comulativeCriteria.add(Restrictions.eq(rule.getTargetField(), filter));
                    }
                    criteria.add(Restrictions.eq(rule.getTargetField(), filter));
                }
            } catch (InvocationTargetException e) {
                // Reflection failures are rethrown unchecked, which also makes Spring roll back
                // the transaction.
                throw new IllegalPropertyAccessException(e);
            } catch (NoSuchMethodException e) {
                throw new IllegalPropertyAccessException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalPropertyAccessException(e);
            }
        }
        // UPGRADE issues the select with a pessimistic write lock, so concurrent saves of the same
        // group wait for each other until commit; uniqueResult throws if more than one row
        // matches.
        criteria.setLockMode(LockMode.UPGRADE);
        Object result = criteria.uniqueResult();
        if(result != null) {
            if(logger.isLoggable(Level.FINEST)) {
                logger.finest("Update aggregate: " + result.toString() + " with new information: " + aggregate.toString());
            }
            //Мержим условия
            List<AggregateRule> aggregateRules = descriptor.getAggregateRules();
            for(AggregateRule rule : aggregateRules){
                String field = rule.getTargetField();
                AggregateOperation operation = rule.getAggregator();
                try {
                    // LAST overwrites the stored value with the incoming one, null included.
                    if(operation.equals(AggregateOperation.LAST)){
                        Object fromProperty = PropertyUtils.getProperty(aggregate, field);
                        PropertyUtils.setProperty(result, field, fromProperty);
                        continue;
                    }

                    // The remaining operations require both properties to be non-null Long values.
                    Long fromProperty = (Long)PropertyUtils.getProperty(aggregate, field);
                    Long toProperty = (Long)PropertyUtils.getProperty(result, field);
                    // Example with stored 10 and incoming 3: SUM and CUMULATIVE_SUM give 13,
                    // SUBSTRACT gives 7, MAXIMUM gives 10; any other operation writes the stored
                    // value back unchanged.
                    if(operation.equals(AggregateOperation.SUM) || operation.equals(AggregateOperation.CUMULATIVE_SUM)) {
                        toProperty += fromProperty;
                    } else if(operation.equals(AggregateOperation.SUBSTRACT)){
                        toProperty -= fromProperty;
                    } else if(operation.equals(AggregateOperation.MAXIMUM)){
                        toProperty = fromProperty > toProperty ? fromProperty : toProperty;
                    } 
                    // result is a persistent object of this session, so the change is flushed at
                    // commit without an explicit save.
                    PropertyUtils.setProperty(result, field, toProperty);
                } catch (IllegalAccessException e) {
                    throw new IllegalPropertyAccessException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalPropertyAccessException(e);
                } catch (NoSuchMethodException e) {
                    throw new IllegalPropertyAccessException(e);
                }
            }
        } else {
            if(logger.isLoggable(Level.FINEST)) {
                logger.finest("Creating new aggregate for: " + aggregate.toString());
            }
            //Инициируем новый агрегат начальными данными
            List<AggregateRule> aggregateRules = descriptor.getAggregateRules();
            for(AggregateRule rule : aggregateRules){
                String field = rule.getTargetField();
                AggregateOperation operation = rule.getAggregator();
                try {
                    // For a new row only CUMULATIVE_SUM needs work; every other rule keeps the
                    // incoming value as its initial state.
                    if(operation.equals(AggregateOperation.CUMULATIVE_SUM)) {
                        // A cumulative sum needs a date dependency to define what "earlier" means.
                        if(dateField == null) {
                            throw new RuntimeException("Incorrect aggragate " + descriptor.getAggregateClass() + " with comulative sum and without date");
                        }
                        // Ordering by date descending with one result picks the latest earlier
                        // row; if it holds 40 and the incoming value is 5, the new row is saved
                        // with 45.
                        comulativeCriteria.addOrder(Order.desc(dateField));
                        comulativeCriteria.setMaxResults(1);
                        Object previous = comulativeCriteria.uniqueResult();
                        // With no earlier row, the incoming value stands as the starting total.
                        if(previous != null) {
                            Long currentValue = (Long)PropertyUtils.getProperty(previous, field);
                            Long newValue = (Long)PropertyUtils.getProperty(aggregate, field);
                            PropertyUtils.setProperty(aggregate, field, currentValue + newValue);
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalPropertyAccessException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalPropertyAccessException(e);
                } catch (NoSuchMethodException e) {
                    throw new IllegalPropertyAccessException(e);
                }
            }
            if(entityName != null) {
                session.save(entityName, aggregate);
            } else {
                session.save(aggregate);
            }
        }
    }

    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    public Set getAggregates(Class aggregateClass, Map<String, Object> searchCriteria) {
        Session session = sessionFactory.getCurrentSession();
        // Queries by class only, never by entity name; each map entry becomes an equality, and an
        // empty map returns every row of the class.
        Criteria criteria = session.createCriteria(aggregateClass);
        Set<Map.Entry<String,Object>> entrySet = searchCriteria.entrySet();
        for(Map.Entry<String,Object> entry : entrySet) {
            criteria.add(Restrictions.eq(entry.getKey(), entry.getValue()));
        }
        // Copying into a HashSet drops list order and merges results that are equal by equals and
        // hashCode.
        Set results = new HashSet();
        results.addAll(criteria.list());
        return results;
    }

    @Transactional(propagation = Propagation.REQUIRED)
    public void removeAggregate(Object aggregate) {
        Session session = sessionFactory.getCurrentSession();
        // The object is deleted within the current transaction and removed from the database at
        // commit.
        session.delete(aggregate);
    }
}
