/*
 * Counts TonerStatusRecord rows with optional filters on group, toner type and state, counting
 * records rather than distinct devices.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TonerStatusRepositoryHibernateImpl extends AbstractGroupDeviceRemoveableRepositoryHibernateImpl implements TonerStatusRepository {

    public TonerStatusRepositoryHibernateImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public long getTotalNumber(final Long groupId, final TonerType tonerType, final ConsumablesState consumablesState) {
        final Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TonerStatusRecord.class);
        // Each filter is skipped when its value is null, and the type and state filters are also
        // skipped for ALL. Example: group 5, CYAN and ALL count every cyan record in group 5
        // whatever its state; three nulls count every record.
        if (groupId != null) {
            criteria.add(Restrictions.eq("group.id", groupId));
        }
        if (tonerType != null && tonerType != TonerType.ALL) {
            criteria.add(Restrictions.eq("tonerType", tonerType));
        }
        if (consumablesState != null && consumablesState != ConsumablesState.ALL) {
            criteria.add(Restrictions.eq("consumablesState", consumablesState));
        }

        criteria.setProjection(Projections.rowCount());
        // The row count is read as an Integer and widened to long.
        int count = (Integer) criteria.uniqueResult();
        return (long) count;
    }

    @Override
    protected String getRepositoryName() {
        return "TonerStatusRecord";
    }
}
