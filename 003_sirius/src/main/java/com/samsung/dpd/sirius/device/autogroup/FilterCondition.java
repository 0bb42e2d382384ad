package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;

/**
 * Filter condition base class
 */
public abstract class FilterCondition {
    /**
     * Each subclass answers the same test two ways: in memory via isMatch, and as a query clause
     * via addRestriction. getMethod returns the code that PropertyFiltersGenerator parses to build
     * the condition.
     */
    private int id;

    /**
     * Check if given object matches current condition
     *
     * @param property property object belongs to filter. e.g. serialNumber
     * @return true if it matches current filter condition
     */
    abstract boolean isMatch(Object property);

    /**
     * get the filter condition method name
     * @return  condition name
     */
    abstract String getMethod();

    /**
     * addition for Restriction
     *
     * @param junction sql query
     * @param propertyName the name of filter condition property
     * @return the created junction
     */
    abstract Junction addRestriction(Junction junction, String propertyName);

    /**
     * get string value of the condition
     * @return  string value
     */
    abstract String getConditionToString();

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
