/*
 * Numeric condition matching values at or above filterValue, both in memory and as a Hibernate ge
 * restriction.
 */
package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * greater than or equal filter condition
 */
public class IntegerGeFilterCondition extends NumFilterCondition {

    public IntegerGeFilterCondition() {

    }

    public IntegerGeFilterCondition(Long filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public String getMethod() {
        // PropertyFiltersGenerator reads this same token to build this class.
        return "NUM_GTE";
    }

    @Override
    Junction addRestriction(Junction junction, String propertyName) {
        junction.add(Restrictions.ge(propertyName, filterValue));
        return junction;
    }

    @Override
    boolean checkCondition(Long property) {
        // Inclusive: property 10 against filterValue 10 gives true; isMatch has already ruled out
        // null.
        return property >= filterValue;
    }
}
