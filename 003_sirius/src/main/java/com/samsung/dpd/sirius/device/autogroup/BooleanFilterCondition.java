/*
 * Condition that matches a Boolean value, both in memory through isMatch and as a Hibernate
 * equality restriction on a given column. Values are parsed with Boolean.parseBoolean, so only
 * "true" in any letter case becomes true, and any other text, including null, becomes false.
 */
package com.samsung.dpd.sirius.device.autogroup;

import java.io.Serializable;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

public class BooleanFilterCondition extends FilterCondition implements Serializable {

	private Boolean filterValue;
	
	public BooleanFilterCondition() {}
	
	public BooleanFilterCondition(String b) {
		filterValue = Boolean.parseBoolean(b);
	}

	@Override
	boolean isMatch(Object attrValue) {
		// The reference check first catches two nulls and shared Boolean instances; the class
		// check rejects values that are not Boolean, such as the string "true".
		if ( filterValue == attrValue) {
			return true;
		}
		if ( attrValue == null || filterValue == null) {
			return false;
		}
		if ( filterValue.getClass() != attrValue.getClass()) {
			return false;
		}
		Boolean rv = (Boolean) attrValue;
		return filterValue.equals(rv);
	}

	@Override
	public String getMethod() {
		return "BOOL_EQ";
	}

	@Override
	public Junction addRestriction(Junction junction, String row) {
		junction.add(Restrictions.eq(row, filterValue.booleanValue()));
		return junction;
	}

	@Override
	public String getConditionToString() {
		return filterValue.toString();
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = Boolean.parseBoolean(filterValue);
	}

	public String getFilterValue() {
		return filterValue.toString();
	}
	
}
