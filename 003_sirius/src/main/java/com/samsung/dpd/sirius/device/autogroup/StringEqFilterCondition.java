/*
 * Matches a string property equal to filterValue, ignoring case in memory and using a Hibernate eq
 * restriction for queries.
 */
package com.samsung.dpd.sirius.device.autogroup;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

public class StringEqFilterCondition extends FilterCondition {

	private String filterValue;
	
	public StringEqFilterCondition(){}

	public StringEqFilterCondition(String val) {
		filterValue = val;

	}

	@Override
	boolean isMatch(Object attrValue) {
		if ( filterValue == attrValue) {
			return true;
		}
		if ( attrValue == null || filterValue == null) {
			return false;
		}
		// Only String values can match.
		if ( filterValue.getClass() != attrValue.getClass()) {
			return false;
		}
		// Both sides are upper-cased first, so "Printer" matches "PRINTER"; the eq restriction in
		// addRestriction leaves case handling to the database.
		return ((String)attrValue).toUpperCase().equals(filterValue.toUpperCase());
	}

	@Override
	public String getMethod() {
		return "STR_EQ";
	}

	@Override
	Junction addRestriction(Junction junction, String row) {
		junction.add(Restrictions.eq(row, filterValue));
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
