/*
 * Holds a table name string and an Enabled value; it does not override equals or hashCode, so two
 * instances are equal only if they are the same object.
 */
package com.samsung.dpd.sopapi.attributes;

public class RowOperationTable {
	
	private String table;
	private Enabled enabled;
	
	public String getTable() {
		return table;
	}
	public void setTable(String table) {
		this.table = table;
	}
	public Enabled getEnabled() {
		return enabled;
	}
	public void setEnabled(Enabled enabled) {
		this.enabled = enabled;
	}

}
