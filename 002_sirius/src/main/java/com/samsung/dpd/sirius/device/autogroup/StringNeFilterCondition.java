package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of "<>" filter condition on string property.
 */
public class StringNeFilterCondition extends FilterCondition {

    private String filterValue;

    public StringNeFilterCondition() {
    }

    public StringNeFilterCondition(String filterValue) {
        this.filterValue = filterValue;
    }

    /**
     * Returns whether the string value matches the pre-defined filter value.
     * @param value the string value to match
     * @return if the values are NOT equal, ignoring case
     */
    @Override
    boolean isMatch(Object value) {
        final String strValue = (String) value;
        // Case is ignored by upper-casing both sides. Value and filterValue must not be null.
        return !(strValue.toUpperCase()).equals(filterValue.toUpperCase());
    }

    @Override
    public String getMethod() {
        return "STR_NE";
    }

    /**
     * Add not equal restriction on string property.
     * @param conjunction
     * @param propertyName
     * @return the given junction.
     */
    @Override
    Junction addRestriction(Junction conjunction, String propertyName) {
        // Under SQL rules <> is never true for a NULL column, so rows without the property are not
        // returned. Whether case is ignored depends on the database.
        return conjunction.add(Restrictions.ne(propertyName, filterValue));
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
