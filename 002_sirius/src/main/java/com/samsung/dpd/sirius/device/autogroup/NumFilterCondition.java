/*
 * Base for numeric conditions on Long properties. isMatch casts the property and hands it to
 * checkCondition, which each subclass implements to compare it with filterValue.
 */
package com.samsung.dpd.sirius.device.autogroup;

import java.util.logging.Logger;

/**
 * number filter Condition
 */
public abstract class NumFilterCondition extends FilterCondition {
    protected Long filterValue;
    private static final Logger logger = Logger.getLogger(NumFilterCondition.class.getName());

    @Override
    boolean isMatch(Object property) {
        boolean result = false;
        try {
            // A property that is not a Long is logged and treated as no match. A null property
            // passes the cast and reaches checkCondition as null.
            Long number = (Long) property;
            result = checkCondition(number);
        } catch (ClassCastException ex) {
            logger.warning(ex.getMessage());
        }

        return result;
    }

    abstract boolean checkCondition(Long property);

    @Override
    public String getConditionToString() {
        // Unboxes filterValue, so filterValue must be set before this is called.
        return Long.toString(filterValue);
    }

    public Long getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(Long filterValue) {
        this.filterValue = filterValue;
    }
}
