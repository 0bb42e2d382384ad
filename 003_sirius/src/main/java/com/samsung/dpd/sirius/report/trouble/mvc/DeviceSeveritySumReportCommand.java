/*
 * Holds the from and to dates of a severity summary report. Each Date is copied when it is set and
 * when it is read, and the setters need a non-null Date.
 */
package com.samsung.dpd.sirius.report.trouble.mvc;

import java.util.Date;

/**
 * Command class for trouble severity summary report
 */
public class DeviceSeveritySumReportCommand {
	private Date from, to;

	public Date getFrom() {
		if (from == null) {
			return null;
		}
		return (Date) from.clone();
	}

	public void setFrom(Date from) {
		this.from = (Date) from.clone();
	}

	public Date getTo() {
		if (to == null) {
			return null;
		}
		return (Date) to.clone();
	}

	public void setTo(Date to) {
		this.to = (Date) to.clone();
	}

}
