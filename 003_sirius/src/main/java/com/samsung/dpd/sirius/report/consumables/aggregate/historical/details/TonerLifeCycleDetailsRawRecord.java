package com.samsung.dpd.sirius.report.consumables.aggregate.historical.details;

import com.samsung.dpd.sirius.report.consumables.aggregate.historical.TonerHistoricalRawRecord;

import java.util.Date;

public class TonerLifeCycleDetailsRawRecord extends TonerHistoricalRawRecord {
	private Date tonerInstallDate;
	private Date tonerLowDate;
	private Date tonerEmptyDate;
	private Date tonerReplaceDate;
	
	private Long totalPageCountOnInstall;
	private Long totalPageCountOnLow;
	private Long totalPageCountOnEmpty;
	private Long totalPageCountOnReplace;
	
	public Date getTonerInstallDate() {
		return (Date)tonerInstallDate.clone();
	}
	
	public void setTonerInstallDate(Date tonerInstallDate) {
		this.tonerInstallDate = (Date)tonerInstallDate.clone();
	}
	
	public Date getTonerLowDate() {
		return (Date)tonerLowDate.clone();
	}
	
	public void setTonerLowDate(Date tonerLowDate) {
		this.tonerLowDate = (Date)tonerLowDate.clone();
	}
	
	public Date getTonerEmptyDate() {
		return (Date)tonerEmptyDate.clone();
	}
	
	public void setTonerEmptyDate(Date tonerEmptyDate) {
		this.tonerEmptyDate = (Date)tonerEmptyDate.clone();
	}
	
	public Date getTonerReplaceDate() {
		return (Date)tonerReplaceDate.clone();
	}
	
	public void setTonerReplaceDate(Date tonerReplaceDate) {
		this.tonerReplaceDate = (Date)tonerReplaceDate.clone();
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
