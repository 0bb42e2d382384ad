/*
 * Shared base for the numeric conditions: isMatch screens out null and non-Long values, then hands
 * a Long to the subclass's checkCondition.
 */
package com.samsung.dpd.sirius.device.autogroup;

import java.util.logging.Logger;

public abstract class NumFilterCondition extends FilterCondition {

	private static final Logger logger = Logger
			.getLogger(NumFilterCondition.class.getName());
	
	protected Long filterValue;

	@Override
	boolean isMatch(Object attrValue) {
		if ( filterValue == attrValue) {
			return true;
		}
		if ( attrValue == null || filterValue == null) {
			// Both null has already matched above; a null on only one side matches nothing.
			return false;
		}
		if ( filterValue.getClass() != attrValue.getClass()) {
			// The classes must be identical, so an Integer 5 never matches a Long filter value of
			// 5.
			return false;
		}
		try {
			Long rv = (Long) attrValue;
			return checkCondition(rv);
		} catch (ClassCastException cce) {
			logger.warning(cce.getMessage());
		}
		return false;
	}

	abstract boolean checkCondition(Long other);

	@Override
	public String getConditionToString() {
		return Long.toString(filterValue.longValue());
	}

	public Long getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(Long filterValue) {
		this.filterValue = filterValue;
	}

}
