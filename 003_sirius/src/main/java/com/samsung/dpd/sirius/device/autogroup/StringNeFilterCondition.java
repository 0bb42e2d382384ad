/*
 * Matches a value only when it differs from the stored string, ignoring case. isMatch checks a
 * value already in memory, and addRestriction adds a Hibernate not-equal criterion on a column for
 * a database query.
 */
package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

public class StringNeFilterCondition extends FilterCondition{

	public StringNeFilterCondition() {
	}
	public StringNeFilterCondition(String val) {
		filterValue = val;

	}

	private String filterValue;
	@Override
	boolean isMatch(Object attrValue) {
		// Two references to the same object, or two nulls, count as equal, so this is not a match.
		if ( filterValue == attrValue) {
			return false;
		}
		if ( attrValue == null || filterValue == null) {
			return true;
		}
		// A value that is not a String never equals the string filter value, so it counts as a
		// match.
		if ( filterValue.getClass() != attrValue.getClass()) {
			return true;
		}
		// Both sides are upper-cased before comparing, so "abc" against a filter of "ABC" gives
		// equals true, and the method returns false.
		return !((String)attrValue).toUpperCase().equals(filterValue.toUpperCase());
	
	}

	@Override
	public String getMethod() {
		return "STR_NE";
	}

	@Override
	Junction addRestriction(Junction junction, String row) {
		junction.add(Restrictions.ne(row, filterValue));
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
