/*
 * A package-private bean for one summary row. It links a group and a toner type to counts of
 * install, low, empty and replace events, plus a row id. It has plain getters and setters and no
 * logic. Every count is a boxed Long, so a count that was never set reads as null, not zero.
 * Callers doing arithmetic must handle that.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.TonerType;

/**
 * Toner life cycle event counts per group and toner type.
 */
class AbstractTonerLifeCycleDetailsSummaryRecord {
	private Long id;
	private Group group;
	private TonerType tonerType;
	private Long installNumber;
	private Long lowNumber;
	private Long emptyNumber;
	private Long replaceNumber;
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Group getGroup() {
		return group;
	}
	
	public void setGroup(Group group) {
		this.group = group;
	}
	
	public TonerType getTonerType() {
		return tonerType;
	}
	
	public void setTonerType(TonerType tonerType) {
		this.tonerType = tonerType;
	}
	
	public Long getInstallNumber() {
		return installNumber;
	}
	
	public void setInstallNumber(Long installNumber) {
		this.installNumber = installNumber;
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
	
	public Long getReplaceNumber() {
		return replaceNumber;
	}
	
	public void setReplaceNumber(Long replaceNumber) {
		this.replaceNumber = replaceNumber;
	}
}
