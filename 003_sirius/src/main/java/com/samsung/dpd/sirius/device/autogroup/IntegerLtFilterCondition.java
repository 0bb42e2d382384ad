/*
 * Numeric condition matching values strictly below filterValue, in memory and as a Hibernate lt
 * restriction.
 */
package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * less than filter condition
 */
public class IntegerLtFilterCondition extends NumFilterCondition {

    public IntegerLtFilterCondition() {

    }

    public IntegerLtFilterCondition(Long filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public String getMethod() {
        return "NUM_LT";
    }

    @Override
    Junction addRestriction(Junction junction, String propertyName) {
        // The cast unboxes filterValue, so a null value fails here before the restriction is
        // added.
        junction.add(Restrictions.lt(propertyName, (long) filterValue));
        return junction;
    }

    @Override
    boolean checkCondition(Long property) {
        // Strict: 9 against 10 gives true, and 10 gives false.
        return property < filterValue;
    }
}
