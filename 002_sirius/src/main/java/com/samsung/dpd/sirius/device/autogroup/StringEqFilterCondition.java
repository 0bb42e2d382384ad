/*
 * Matches a string property equal to filterValue. isMatch compares both values in upper case in
 * memory, while addRestriction adds a Hibernate equality restriction that uses filterValue
 * unchanged.
 */
package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * string equal filter condition
 */
public class StringEqFilterCondition extends FilterCondition {

    private String filterValue;

    public StringEqFilterCondition() {

    }

    public StringEqFilterCondition(String filterValue) {
        this.filterValue = filterValue;
    }

    /**
     * @param property device property
     * @return true if it matches current filter condition
     */
    @Override
    boolean isMatch(Object property) {

        // Upper-casing both sides lets "abc" match "ABC". The property must be a non-null String,
        // or the cast or toUpperCase call fails.
        String str = ((String) property).toUpperCase();
        return str.equals(filterValue.toUpperCase());
    }

    @Override
    public String getMethod() {
        return "STR_EQ";
    }

    @Override
    Junction addRestriction(Junction junction, String propertyName) {
        // Returns the same junction it was given, so the caller can keep adding restrictions to
        // it.
        junction.add(Restrictions.eq(propertyName, filterValue));
        return junction;
    }

    @Override
    public String getConditionToString() {
        return filterValue;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
