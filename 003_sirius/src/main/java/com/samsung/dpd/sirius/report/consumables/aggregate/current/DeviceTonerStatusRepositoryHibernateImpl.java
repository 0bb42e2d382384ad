/*
 * Counts the devices of a group by their worst toner state, read from TonerStatusRecord rows. A
 * device is EMPTY if any of its records in the group is EMPTY, LOW if none is EMPTY and at least
 * one is LOW, and NORMAL if neither. Correlated row-count subqueries per device decide the class,
 * and the outer query counts distinct device ids.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DeviceTonerStatusRepositoryHibernateImpl extends AbstractGroupDeviceRemoveableRepositoryHibernateImpl implements DeviceTonerStatusRepository {

    public DeviceTonerStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    /**
     * Builds a subquery that counts this device's records in the group with the given state; it
     * correlates on the outer alias tsr, so the outer criteria must keep that alias.
     */
    private DetachedCriteria createSubquery(final String aliase, final Long groupId, final ConsumablesState consumablesState) {
        final DetachedCriteria subquery = DetachedCriteria.forClass(TonerStatusRecord.class, aliase);
        subquery.add(Restrictions.eqProperty(aliase + ".device.id", "tsr.device.id")).add(Restrictions.eq(aliase + ".group.id", groupId));
        subquery.add(Restrictions.eq(aliase + ".consumablesState", consumablesState));
        subquery.setProjection(Projections.rowCount());

        return subquery;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(final Long groupId, final ConsumablesState consumablesState) {
        final Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TonerStatusRecord.class, "tsr");
        criteria.add(Restrictions.eq("group.id", groupId));

        final DetachedCriteria emptySubQ = createSubquery("empty", groupId, ConsumablesState.EMPTY);
        final DetachedCriteria lowSubQ = createSubquery("low", groupId, ConsumablesState.LOW);

        // Subqueries.lt(0, q) keeps devices whose count is above 0, and eq(0, q) keeps those with
        // none. Example: a device with records NORMAL, LOW and NORMAL has an empty count of 0 and
        // a low count of 1, so it is counted for LOW only. Any other state adds no subquery and
        // counts every device with a record in the group; a null state throws on equals.
        if (consumablesState.equals(ConsumablesState.EMPTY)) {
            criteria.add(Subqueries.lt(0, emptySubQ));
        } else if (consumablesState.equals(ConsumablesState.LOW)) {
            criteria.add(Subqueries.eq(0, emptySubQ));
            criteria.add(Subqueries.lt(0, lowSubQ));
        } else if (consumablesState.equals(ConsumablesState.NORMAL)) {
            criteria.add(Subqueries.eq(0, emptySubQ));
            criteria.add(Subqueries.eq(0, lowSubQ));
        }

        criteria.setProjection(Projections.countDistinct("device.id"));
        int count = (Integer) criteria.uniqueResult();
        return (long) count;
    }

    @Override
    protected String getRepositoryName() {
        // Entity name handed to AbstractGroupDeviceRemoveableRepositoryHibernateImpl.
        return "DeviceTonerStatusRecord";
    }
}
