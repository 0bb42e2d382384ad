/*
 * Filters a boolean device property against a filter value held as text. isMatch compares that
 * text with the property's string form in memory, and addRestriction adds the matching Hibernate
 * equality restriction, parsing the text with Boolean.valueOf.
 */
package com.samsung.dpd.sirius.device.autogroup;

import java.io.Serializable;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * Implements the condition for filtering boolean properties
 */
public class BooleanFilterCondition extends FilterCondition implements Serializable {

    private String filterValue;

    public BooleanFilterCondition() {
    }

    public BooleanFilterCondition(String filterValue) {
        this.filterValue = filterValue;
    }

    boolean isMatch(Object itemValue) {
        boolean result = false;
        // A null property never matches, whatever the filter value.
        if (itemValue != null) {
            Boolean value = (Boolean) itemValue;
            // Boolean.toString yields "true" or "false", and the comparison is case-sensitive, so
            // filterValue "true" matches Boolean.TRUE only.
            result = filterValue.equals(value.toString());
        }
        return result;
    }

    public String getMethod() {
        return "BOOL_EQ";
    }

    public Junction addRestriction(Junction restrictions, String propertyNaem) {
        // Boolean.valueOf treats any text other than "true" (ignoring case) as false; for example,
        // "yes" restricts the query to false.
        restrictions.add(Restrictions.eq(propertyNaem, Boolean.valueOf(filterValue)));
        return restrictions;
    }

    public String getConditionToString() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public String getFilterValue() {
        return filterValue;
    }
}
