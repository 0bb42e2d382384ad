/*
 * Holds a help topics search: the criteria text, plus a first row (start) and a row count (limit);
 * both ints stay 0 when never set.
 */
package com.samsung.dpd.sirius.help.mvc;

public class SearchHelpTopicsCommand {
	private String criteria;
	private int start;
	private int limit;

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
