/*
 * Deletes stored aggregates older than a date through Hibernate, using the first Calendar-typed
 * target field of the descriptor's dependency rules as the date column. The public method makes a
 * throwaway instance of the aggregate class to inspect property types, then builds and runs a bulk
 * delete in the current transactional session.
 */
package com.samsung.dpd.sirius.aggregate.storage;

import com.samsung.dpd.sirius.aggregate.AggregateDescriptor;
import com.samsung.dpd.sirius.aggregate.DependencyRule;
import com.samsung.dpd.sirius.aggregate.exceptions.AggregateCreationException;
import com.samsung.dpd.sirius.aggregate.exceptions.IllegalPropertyAccessException;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;

public class AggregateStorageCleanerHibernateImpl implements AggregateStorageCleaner {

    private SessionFactory sessionFactory;

    public AggregateStorageCleanerHibernateImpl(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * The transaction is needed because deleteAggregates uses getCurrentSession, which only works
     * with a bound session.
     */
    @Override
    @Transactional
    public void deleteAggregatesBeforeDate(AggregateDescriptor aggregateDescriptor, Calendar date) {
        // PropertyUtils inspects a bean instance, so the aggregate class needs an accessible
        // no-argument constructor; otherwise AggregateCreationException is thrown.
        Object p = createAggregate(aggregateDescriptor.getAggregateClass());
        String indexField = null;
        // Rules are scanned in order and the first match wins, so rule order decides the index
        // field when several Calendar fields exist.
        for (DependencyRule r : (List<DependencyRule>) (List) aggregateDescriptor.getDependencyRules()) {
            String targetField = r.getTargetField();

            try {
                // Only the exact Calendar type matches; a property declared as GregorianCalendar
                // would be skipped.
                if (PropertyUtils.getPropertyType(p, targetField).equals(Calendar.class)) {
                    indexField = targetField;
                    break;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalPropertyAccessException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalPropertyAccessException(e);
            } catch (NoSuchMethodException e) {
                throw new IllegalPropertyAccessException(e);
            }
        }

        // No Calendar target field means nothing is deleted and no error is raised.
        if (indexField == null) {
            return; //can't delete if no index field
        }

        // The mapped entity name, when set, takes precedence because Hibernate resolves entities
        // by that name rather than by class name.
        String name = aggregateDescriptor.getEntityName() != null ? aggregateDescriptor.getEntityName() :
                aggregateDescriptor.getAggregateClass().getName();
        deleteAggregates(name, indexField, date);
    }

    private Object createAggregate(Class aggregateClass) {
        try {
            return aggregateClass.newInstance();
        } catch (InstantiationException e) {
            throw new AggregateCreationException(e);
        } catch (IllegalAccessException e) {
            throw new AggregateCreationException(e);
        }
    }

    private void deleteAggregates(String entityName, String propertyName, Calendar date) {
        // For entity "Report" and field "created" this yields "delete from Report where created <
        // :CALENDAR"; rows exactly at the date are kept.
        String hql = MessageFormat.format("delete from {0} where {1} < :CALENDAR", entityName, propertyName);
        Query query = sessionFactory.getCurrentSession().createQuery(hql);
        query.setParameter("CALENDAR", date);
        query.executeUpdate();
    }
}
