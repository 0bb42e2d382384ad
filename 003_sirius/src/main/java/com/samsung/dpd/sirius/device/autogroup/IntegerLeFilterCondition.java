/*
 * Numeric condition matching values at or below filterValue, in memory and as a Hibernate le
 * restriction.
 */
package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * less than or equal filter condition
 */
public class IntegerLeFilterCondition extends NumFilterCondition {

    public IntegerLeFilterCondition() {

    }

    public IntegerLeFilterCondition(Long filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public String getMethod() {
        // PropertyFiltersGenerator reads this same token to build this class.
        return "NUM_LTE";
    }

    @Override
    Junction addRestriction(Junction junction, String propertyName) {
        junction.add(Restrictions.le(propertyName, filterValue));
        return junction;
    }

    @Override
    boolean checkCondition(Long property) {
        // Inclusive: property 10 against filterValue 10 gives true, and 11 gives false.
        return property <= filterValue;
    }

}
