/*
 * Numeric condition matching values strictly above filterValue, in memory and as a Hibernate gt
 * restriction.
 */
package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * great than filter condition
 */
public class IntegerGtFilterCondition extends NumFilterCondition {

    public IntegerGtFilterCondition() {

    }

    public IntegerGtFilterCondition(Long filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public String getMethod() {
        // PropertyFiltersGenerator maps this token to this class.
        return "NUM_GT";
    }

    @Override
    Junction addRestriction(Junction junction, String propertyName) {
        junction.add(Restrictions.gt(propertyName, filterValue));
        return junction;
    }

    @Override
    boolean checkCondition(Long property) {
        // Strict: property 10 against filterValue 10 gives false, and 11 gives true.
        return property > filterValue;
    }
}
