/*
 * Extends the historical raw toner record with per-event detail for one toner. It stores the dates
 * of install, low, empty and replace and a total page count for each of those events. Every date
 * getter and setter routes its value through ConsumablesMisc.cloneDate rather than storing or
 * returning the field directly. Page counts are plain boxed Longs stored as given, so any of them
 * may be null when no value was set.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.TonerHistoricalRawRecord;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;

import java.util.Date;

public class TonerLifeCycleDetailsRawRecord extends TonerHistoricalRawRecord {
	/**
	 * The four event dates. Each pairs with the page count field of the same event below and is
	 * read and written only through cloneDate.
	 */
	private Date tonerInstallDate;
	private Date tonerLowDate;
	private Date tonerEmptyDate;
	private Date tonerReplaceDate;
	
	/**
	 * Total page counts matching each event date. Null means no count was supplied; it does not
	 * mean zero pages.
	 */
	private Long totalPageCountOnInstall;
	private Long totalPageCountOnLow;
	private Long totalPageCountOnEmpty;
	private Long totalPageCountOnReplace;
	
	public Date getTonerInstallDate() {
		return ConsumablesMisc.cloneDate(tonerInstallDate);
	}
	
	public void setTonerInstallDate(Date tonerInstallDate) {
		this.tonerInstallDate = ConsumablesMisc.cloneDate(tonerInstallDate);
	}
	
	public Date getTonerLowDate() {
		return ConsumablesMisc.cloneDate(tonerLowDate);
	}
	
	public void setTonerLowDate(Date tonerLowDate) {
		this.tonerLowDate = ConsumablesMisc.cloneDate(tonerLowDate);
	}
	
	public Date getTonerEmptyDate() {
		return ConsumablesMisc.cloneDate(tonerEmptyDate);
	}
	
	public void setTonerEmptyDate(Date tonerEmptyDate) {
		this.tonerEmptyDate = ConsumablesMisc.cloneDate(tonerEmptyDate);
	}
	
	public Date getTonerReplaceDate() {
		return ConsumablesMisc.cloneDate(tonerReplaceDate);
	}
	
	public void setTonerReplaceDate(Date tonerReplaceDate) {
		this.tonerReplaceDate = ConsumablesMisc.cloneDate(tonerReplaceDate);
	}

	public Long getTotalPageCountOnInstall() {
		return totalPageCountOnInstall;
	}

	public void setTotalPageCountOnInstall(Long totalPageCountOnInstall) {
		this.totalPageCountOnInstall = totalPageCountOnInstall;
	}

	public Long getTotalPageCountOnLow() {
		return totalPageCountOnLow;
	}

	public void setTotalPageCountOnLow(Long totalPageCountOnLow) {
		this.totalPageCountOnLow = totalPageCountOnLow;
	}

	public Long getTotalPageCountOnEmpty() {
		return totalPageCountOnEmpty;
	}

	public void setTotalPageCountOnEmpty(Long totalPageCountOnEmpty) {
		this.totalPageCountOnEmpty = totalPageCountOnEmpty;
	}

	public Long getTotalPageCountOnReplace() {
		return totalPageCountOnReplace;
	}

	public void setTotalPageCountOnReplace(Long totalPageCountOnReplace) {
		this.totalPageCountOnReplace = totalPageCountOnReplace;
	}
}
