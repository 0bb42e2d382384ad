/*
 * Holds one group's counts of toner status records in the normal, low and empty states. The
 * Hibernate repository fills these fields by alias name through an alias-to-bean transformer. Each
 * count is a boxed Long and stays null until its setter runs.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current.summary;

import com.samsung.dpd.sirius.device.Group;

public class GroupSummaryDeviceTonerStatusEx {
	private Group group;
	// normal toners
	private Long normalNumber;
	// low toners
	private Long lowNumber;
	// empty toners
	private Long emptyNumber;
	
	public Group getGroup() {
		return group;
	}
	
	public void setGroup(Group group) {
		this.group = group;
	}
	
	public Long getNormalNumber() {
		return normalNumber;
	}
	
	public void setNormalNumber(Long normalNumber) {
		this.normalNumber = normalNumber;
	}
	
	public Long getLowNumber() {
		return lowNumber;
	}
	
	public void setLowNumber(Long lowNumber) {
		this.lowNumber = lowNumber;
	}
	
	public Long getEmptyNumber() {
		return emptyNumber;
	}
	
	public void setEmptyNumber(Long emptyNumber) {
		this.emptyNumber = emptyNumber;
	}
	
	@Override
	public String toString(){
		// String.valueOf prints a null group or count as the text null instead of throwing.
		return "group: " + String.valueOf(group) + ", normalNumber: " + String.valueOf(getNormalNumber()) + 
			", lowNumber: " + String.valueOf(getLowNumber()) + ", emptyNumber: " + String.valueOf(getEmptyNumber());
	}
}
