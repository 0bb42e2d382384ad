/*
 * Selects devices by toner state. A query over TonerStatusRecord rows of group id 1 is narrowed by
 * per-device counts of EMPTY and LOW records, and the resulting device ids feed an id IN subquery
 * on the device criteria. Subclasses choose the count condition through addCondition, and the
 * three factory methods give the normal, low and empty variants.
 */
package com.samsung.dpd.sirius.device.filter;

import com.samsung.dpd.sirius.report.consumables.aggregate.current.TonerStatusRecord;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public abstract class TonerFilter implements DeviceFilter {

    /**
     * Counts records under rowAlias that share the outer row's device and have the given group and
     * state. The alias must differ from tsr, so that eqProperty ties each count to the outer
     * query's current record.
     */
    private DetachedCriteria createSubquery(String rowAlias, Long groupId, ConsumablesState state) {
        DetachedCriteria subQuery = DetachedCriteria.forClass(TonerStatusRecord.class, rowAlias);

        subQuery.add(Restrictions.eqProperty(rowAlias + ".device.id", "tsr.device.id")).
                add(Restrictions.eq(rowAlias + ".group.id", groupId));
        subQuery.add(Restrictions.eq(rowAlias + ".consumablesState", state));

        subQuery.setProjection(Projections.rowCount());

        return subQuery;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        // retrieve devices whose toner status records of group 1 match the condition given by addCondition,
        // based on the counts of EMPTY and LOW records per device

        DetachedCriteria criteriaTsr = DetachedCriteria.forClass(TonerStatusRecord.class, "tsr");

        criteriaTsr.add(Restrictions.eq("group.id", 1L));

        // Add subqueries
        DetachedCriteria consCriteriaEmpty = createSubquery("empty", 1L, ConsumablesState.EMPTY);
        DetachedCriteria consCriteriaLow = createSubquery("low", 1L, ConsumablesState.LOW);
        addCondition(criteriaTsr, consCriteriaLow, consCriteriaEmpty);

        // limit the returned entities to devices.
        criteriaTsr.setProjection(Projections.property("device.id"));

        // The inner projection yields one device id per matching record, so a device may appear
        // several times, which IN tolerates.
        criteria.add(Subqueries.propertyIn("id", criteriaTsr));
        return criteria;
    }

    protected abstract void addCondition(DetachedCriteria criteriaTsr, DetachedCriteria consCriteriaLow, DetachedCriteria consCriteriaEmpty);

    public static DeviceFilter createTonerNormalFilter() {
        return new TonerFilter() {
            @Override
            protected void addCondition(DetachedCriteria criteriaTsr, DetachedCriteria consCriteriaLow,
                                        DetachedCriteria consCriteriaEmpty) {
                // Normal means the device has zero EMPTY and zero LOW records.
                criteriaTsr.add(Subqueries.eq(0, consCriteriaEmpty));
                criteriaTsr.add(Subqueries.eq(0, consCriteriaLow));
            }
        };
    }

    public static DeviceFilter createTonerLowFilter() {
        return new TonerFilter() {
            @Override
            protected void addCondition(DetachedCriteria criteriaTsr, DetachedCriteria consCriteriaLow,
                                        DetachedCriteria consCriteriaEmpty) {
                criteriaTsr.add(Subqueries.eq(0, consCriteriaEmpty));
                // Subqueries.lt(0, q) reads as 0 < count. So a device with no EMPTY and 2 LOW
                // records counts as low, and one with any EMPTY record does not.
                criteriaTsr.add(Subqueries.lt(0, consCriteriaLow));
            }
        };
    }

    public static DeviceFilter createTonerEmptyFilter() {
        return new TonerFilter() {
            @Override
            protected void addCondition(DetachedCriteria criteriaTsr, DetachedCriteria consCriteriaLow,
                                        DetachedCriteria consCriteriaEmpty) {
                // Only EMPTY is tested, so a device with 1 EMPTY and 3 LOW records counts as
                // empty.
                criteriaTsr.add(Subqueries.lt(0, consCriteriaEmpty));
            }
        };
    }


}
