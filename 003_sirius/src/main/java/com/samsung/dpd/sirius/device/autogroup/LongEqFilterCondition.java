/*
 * Numeric condition matching values equal to filterValue, in memory and as a Hibernate eq
 * restriction.
 */
package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * eq filter condition
 */
public class LongEqFilterCondition extends NumFilterCondition {

    public LongEqFilterCondition() {

    }

    public LongEqFilterCondition(Long filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public String getMethod() {
        // PropertyFiltersGenerator reads this same token to build this class.
        return "NUM_EQ";
    }

    @Override
    Junction addRestriction(Junction junction, String propertyName) {

        junction.add(Restrictions.eq(propertyName, filterValue));
        return junction;
    }

    @Override
    boolean checkCondition(Long property) {
        // equals compares the Long values, so two separate Long objects holding 300 still match.
        return property.equals(filterValue);
    }
}
