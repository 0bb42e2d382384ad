/*
 * Filters devices by whether their Enabled attribute is supported, with filterValue "true"
 * selecting supported devices and any other value selecting unsupported ones. isMatch makes the
 * decision in memory for one property value, and addRestriction expresses the test as a Hibernate
 * criterion.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sopapi.attributes.Enabled;

import java.io.Serializable;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * enabled filter condition
 */
public class EnabledFilterCondition extends FilterCondition implements Serializable {
    private String filterValue;

    public EnabledFilterCondition() {

    }

    public EnabledFilterCondition(String filterValue) {
        this.filterValue = filterValue;
    }

    /**
     *
     * check if the device's support state matches the filter value
     */
    @Override
    boolean isMatch(Object property) {

        // supported means the property is either enabled or disabled
        boolean isSupported = false;

        if(property != null) {
            Enabled enable = (Enabled) property;
            // Only ENABLE and DISABLE count as supported. A null property, or any other constant
            // such as NOT_SUPPORTED, counts as unsupported.
            if (enable.equals(Enabled.DISABLE) || enable.equals(Enabled.ENABLE)) {
                isSupported = true;
            }
        }
        // The check is case-sensitive, so "false", "TRUE" or any other text inverts the result and
        // selects unsupported devices.
        if(filterValue.equals("true")) {
            return isSupported;
        }

        return !isSupported;
    }

    @Override
    public String getMethod() {
        return "IS_SUPPORTED";
    }

    /**
     *
     * construct sql restriction of enabled
     */
    @Override
    public Junction addRestriction(Junction junction, String propertyName) {
        if(filterValue.equals("true")) {
            junction.add(Restrictions.or(Restrictions.eq(propertyName, Enabled.DISABLE),
                                         Restrictions.eq(propertyName, Enabled.ENABLE)));
        } else {
            // isNull is needed alongside the NOT_SUPPORTED equality because in SQL an equality
            // test never selects rows whose column is null.
            junction.add(Restrictions.or(Restrictions.eq(propertyName, Enabled.NOT_SUPPORTED),
                    Restrictions.isNull(propertyName)));
        }
        return junction;
    }

    /**
     * get  enabled filter condition
     */
    @Override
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
