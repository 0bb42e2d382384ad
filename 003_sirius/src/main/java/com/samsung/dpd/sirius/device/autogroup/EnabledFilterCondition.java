/*
 * Matches devices on whether a feature is supported, both in memory and as a Hibernate
 * restriction. The filter value "true" selects devices whose Enabled value is ENABLE or DISABLE,
 * and any other value selects the rest.
 */
package com.samsung.dpd.sirius.device.autogroup;

import com.samsung.dpd.sopapi.attributes.Enabled;

import java.io.Serializable;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;

public class EnabledFilterCondition extends FilterCondition implements
		Serializable {

	private String filterValue;

	public EnabledFilterCondition() {
	}

	public EnabledFilterCondition(String b) {
		filterValue = b;
	}

	@Override
	boolean isMatch(Object attrValue) {
		if (filterValue == attrValue) {
			return true;
		}
		if (attrValue == null || filterValue == null) {
			// With one side null, a missing value counts as unsupported: it matches when
			// filterValue is set and is not "true", and a null filterValue matches nothing.
			return filterValue != null && !filterValue.equals("true");
		}
		Enabled attr = (Enabled) attrValue;
		boolean enable = attr.equals(Enabled.DISABLE)
				|| attr.equals(Enabled.ENABLE);

		// The test is case-sensitive, so "TRUE" behaves like "false".
		return filterValue.equals("true") ? enable : !enable;
	}

	@Override
	public String getMethod() {
		return "IS_SUPPORTED";
	}

	@Override
	public Junction addRestriction(Junction junction, String row) {
		if (filterValue.equals("true")) {
			junction.add(Restrictions.or(
					Restrictions.eq(row, Enabled.DISABLE),
					Restrictions.eq(row, Enabled.ENABLE)));
		} else {
			junction.add(Restrictions.or(Restrictions.eq(row,
					Enabled.NOT_SUPPORTED), Restrictions.isNull(row)));
		}

		return junction;
	}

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
