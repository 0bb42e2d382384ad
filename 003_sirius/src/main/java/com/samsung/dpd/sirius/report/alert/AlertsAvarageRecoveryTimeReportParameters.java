/*
 * Holds the average recovery time report settings decoded from a JSON request: selected device
 * ids, date period, page size and page orientation. The constructor parses the JSON once and fills
 * every field through JSONDecoders. The setters let callers replace any value afterwards. The
 * getters return the stored objects as they are, without copying.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.PageSize;
import com.samsung.dpd.sirius.report.ReportParameters;
import com.samsung.dpd.sirius.report.utils.DatePeriod;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;

import java.util.Collection;

import net.sf.json.JSONObject;

/**
 * 
 * Parameters of "Average Recovery Time For Alert" report.
 * Contains period of searching, device ids used for searching, page size and page orientation.
 * 
 * @see ReportParameters
 *
 */
public class AlertsAvarageRecoveryTimeReportParameters implements ReportParameters {

	private Collection<Long> deviceIds;
	private DatePeriod datePeriod;
	private PageSize pageSize;
	private String pageOrientation;

	/**
	 * Constructor.
	 * 
	 * @param json - initialize parameters 
	 */
	public AlertsAvarageRecoveryTimeReportParameters(String json) {
		// The root is parsed once and shared by all four decoders below, so each one reads its own
		// part of the same object.
		JSONObject root = JSONDecoders.parseJSON(json);
		setDeviceIds(JSONDecoders.getDeviceSelection(root));
		setDatePeriod(JSONDecoders.getPeriod(root));
		setPageSize(JSONDecoders.getPageSize(root));
		setPageOrientation(JSONDecoders.getPageOrientation(root));
	}
	
	public void setDatePeriod(DatePeriod datePeriod) {
		this.datePeriod = datePeriod;
	}
	
	public void setDeviceIds(Collection<Long> deviceIds) {
		this.deviceIds = deviceIds;
	}
	
	public DatePeriod getDatePeriod() {
		return datePeriod;
	}
	
	/**
	 * The process uses only the size of this collection, as the devices report parameter.
	 */
	public Collection<Long> getDeviceIds() {
		return deviceIds;
	}

	@Override
	public PageSize getPageSize() {
		return pageSize;
	}

	public void setPageSize(PageSize pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String getPageOrientation() {
		return pageOrientation;
	}

	public void setPageOrientation(String pageOrientation) {
		this.pageOrientation = pageOrientation;
	}

}
