/*
 * Plain request-bound holder for a group id, group type, search text and column list, each with a
 * getter and setter and no checks.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import java.util.List;

public class GetAllModelNamesCommand {
	private String groupId;
    private String groupType;
    private String search;
    /**
     * The getter returns the stored list itself and the setter keeps the caller's list, so neither
     * makes a copy.
     */
    private List<String> cols;
	public String getGroupId() {
		return groupId;
	}
	public String getGroupType() {
		return groupType;
	}
	public String getSearch() {
		return search;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public void setSearch(String search) {
		this.search = search;
	}
	/**
	 * @return the cols
	 */
	public List<String> getCols() {
		return cols;
	}
	/**
	 * @param cols the cols to set
	 */
	public void setCols(List<String> cols) {
		this.cols = cols;
	}
	
}
