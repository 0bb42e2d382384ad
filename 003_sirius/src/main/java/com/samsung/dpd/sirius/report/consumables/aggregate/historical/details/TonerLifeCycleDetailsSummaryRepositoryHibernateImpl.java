/*
 * Sums toner life-cycle event counts (installs, lows, empties, reinstalls) for one device or
 * group, over an optional inclusive time window, using a Hibernate Criteria query. Both public
 * getTotalNumber overloads call getMap. getMap asks getCriteria for a query on the
 * subclass-supplied entity class, runs it, and copies the single aggregate row into a map keyed by
 * TonerLifeCycleEventType. The subclass constructor fixes the entity class and the name of its
 * timestamp property for each instance. Every query runs in the session factory's current session,
 * so a session must already be bound when a method is called.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.event.TonerLifeCycleEventType;
import com.samsung.dpd.sirius.report.device.common.AbstractGroupRemovableExRepositoryHibernateImpl;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TonerLifeCycleDetailsSummaryRepositoryHibernateImpl extends AbstractGroupRemovableExRepositoryHibernateImpl implements TonerLifeCycleDetailsSummaryRepository {
    private final SessionFactory sessionFactory;
    /**
     * Entity class that is queried; getRepositoryClass also returns it to the inherited base
     * class.
     */
    private final Class REPOSITORY_CLASS;
    /**
     * Name of the entity's timestamp property, compared against the start and end bounds.
     */
    private final String TIME_FIELD;

    /**
     * Protected so that each subclass fixes the entity class and time property it reports on.
     */
    protected TonerLifeCycleDetailsSummaryRepositoryHibernateImpl(SessionFactory pSessionFactory, final Class pRepositoryClass, final String pTimeField) {
        super();

        REPOSITORY_CLASS = pRepositoryClass;
        sessionFactory = pSessionFactory;
        TIME_FIELD = pTimeField;
    }

    /**
     * Builds the full four-sum map and picks one entry, so the query always projects all four
     * sums. A type with no key, such as TONER_UNKNOWN, yields 0, as does a null sum, which is what
     * SQL returns when no rows match.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(final Long pDeviceOrGroupId, final TonerType pTonerType,
                               final TonerLifeCycleEventType eventType, final Calendar pStartTime, final Calendar pEndTime) {
        final Map map = getMap(pDeviceOrGroupId, pTonerType, null, pStartTime, pEndTime);

        return (map.get(eventType) != null) ? (Long) map.get(eventType) : 0L;
    }

    /**
     * The returned map is empty when the query returns no row. It holds null for any type whose
     * sum is null, for example when no rows fall in the window.
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Map<TonerLifeCycleEventType, Long> getTotalNumber(final Long pDeviceOrGroupId, final TonerType pTonerType,
                                                             final Calendar pStartTime, final Calendar pEndTime) {
        return getMap(pDeviceOrGroupId, pTonerType, null, pStartTime, pEndTime);
    }


    /********** Custom ************/

    @Override
    protected Session getCurrentSession() {
        // Queries use the factory's current session, so one must already be bound to the calling
        // context.
        return sessionFactory.getCurrentSession();
    }

    @Override
    protected Class getRepositoryClass() {
        return REPOSITORY_CLASS;
    }

    /********** Private ************/

    private Criteria getCriteria(final Long pDeviceOrGroupId, final TonerType pTonerType,
                                 final TonerLifeCycleEventType pEventType, final Calendar pStartTime, final Calendar pEndTime) {
        // Restricts by group id, and by toner type unless it is null or ALL. The inclusive time
        // window is added only when both bounds are given; a window with just one bound is ignored
        // entirely.
        final Criteria criteria = getCurrentSession().createCriteria(getRepositoryClass());

        criteria.add(Restrictions.eq("group.id", pDeviceOrGroupId));
        if (pTonerType != null && pTonerType != TonerType.ALL) {
            criteria.add(Restrictions.eq("tonerType", pTonerType));
        }

        if (pStartTime != null && pEndTime != null) {
            criteria.add(Restrictions.ge(TIME_FIELD, pStartTime)).add(Restrictions.le(TIME_FIELD, pEndTime));
        }

        final ProjectionList pl = Projections.projectionList();

        // A specific event type projects only its own sum, under an alias equal to the property
        // name; for example TONER_LOW projects the sum of lowNumber as lowNumber.
        if (pEventType != null) {
            if (pEventType.equals(TonerLifeCycleEventType.TONER_INSTALL)) {
                pl.add(Projections.sum("installNumber").as("installNumber"));
            } else if (pEventType.equals(TonerLifeCycleEventType.TONER_LOW)) {
                pl.add(Projections.sum("lowNumber").as("lowNumber"));
            } else if (pEventType.equals(TonerLifeCycleEventType.TONER_EMPTY)) {
                pl.add(Projections.sum("emptyNumber").as("emptyNumber"));
            } else if (pEventType.equals(TonerLifeCycleEventType.TONER_REINSTALL)) {
                pl.add(Projections.sum("replaceNumber").as("replaceNumber"));
            }
        }

        // A null type or TONER_UNKNOWN projects all four sums; getMap reads them by these aliases.
        if (pEventType == null || pEventType.equals(TonerLifeCycleEventType.TONER_UNKNOWN)) {
            pl.add(Projections.sum("installNumber").as("installNumber")).add(Projections.sum("lowNumber").as("lowNumber"))
                    .add(Projections.sum("emptyNumber").as("emptyNumber")).add(Projections.sum("replaceNumber").as("replaceNumber"));
        }

        criteria.setProjection(pl);
        // ALIAS_TO_ENTITY_MAP turns each result row into a map from alias to value. With no
        // grouping the query yields a single row of totals.
        criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return criteria;
    }

    /**
     * Always fills all four keys from the first row. An alias that was not projected, as when
     * getCriteria is given a single event type, is missing from the row and is stored as null.
     */
    private Map<TonerLifeCycleEventType, Long> getMap(final Long pDeviceOrGroupId, final TonerType pTonerType,
                                                     final TonerLifeCycleEventType pEventType, final Calendar pStartTime, final Calendar pEndTime) {
        final Criteria criteria = getCriteria(pDeviceOrGroupId, pTonerType, pEventType, pStartTime, pEndTime);
        final List list = criteria.list();

        final Map m = new HashMap<TonerLifeCycleEventType, Long>();
        if (list.isEmpty()) return m;

        Map map = (Map) list.get(0);

        m.put(TonerLifeCycleEventType.TONER_INSTALL, map.get("installNumber"));
        m.put(TonerLifeCycleEventType.TONER_LOW, map.get("lowNumber"));
        m.put(TonerLifeCycleEventType.TONER_EMPTY, map.get("emptyNumber"));
        m.put(TonerLifeCycleEventType.TONER_REINSTALL, map.get("replaceNumber"));

        return m;
    }
}
