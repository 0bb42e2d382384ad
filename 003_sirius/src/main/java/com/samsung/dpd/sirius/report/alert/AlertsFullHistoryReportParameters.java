package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;
import com.samsung.dpd.sirius.report.utils.JSONDecoders;
import com.samsung.dpd.sirius.utils.Localizator;

import net.sf.json.JSONObject;

/**
 * 
 * The parameters of full history alerts report. Contains parameters for "Alerts Full History" report:
 * <ul>
 * <li> selection of devices or device group;
 * <li> time period: start and end date;
 * <li> severity levels;
 * <li> orientation. 
 * </ul>
 * 
 * @see DeviceGroupDatePeriodParameters
 *
 */
public class AlertsFullHistoryReportParameters extends DeviceGroupDatePeriodParameters {

	private Integer[] severity;
	private boolean critical = false;
	private boolean warning = false;
	private boolean information = false;
	private Localizator localizator;

	/**
	 * Constructor.
	 * 
	 * @param json - initialize parameters
	 */
	public AlertsFullHistoryReportParameters(String json) {
		// The JSON text is parsed a second time here to read the severity block.
		super(json);
		
		JSONObject root = JSONDecoders.parseJSON(json);
		
		// Each slot holds -1 for an unselected level, or 1, 2 or 3 for critical, warning or
		// information. For example, selecting only warning gives [-1, 2, -1].
		severity = new Integer[3];
		severity[0] = severity[1] = severity[2] = -1;
		
		JSONObject jsonSeverity = root.getJSONObject("severity");
		if (jsonSeverity != null) {
			if (jsonSeverity.getBoolean("critical")) {
				// The boolean flags mirror the array and are only ever set to true here. Their
				// setters can later change them without touching the array.
				setCritical(true);
				severity[0] = 1;
			}
			if (jsonSeverity.getBoolean("warning")) {
				setWarning(true);
				severity[1] = 2;
			}
			if (jsonSeverity.getBoolean("information")) {
				setInformation(true);
				severity[2] = 3;
			}
		}
	}

	/**
	 * Both accessors copy the array, so the stored one can't be changed through them, and null
	 * stays null.
	 */
	public Integer[] getSeverity() {
		return (severity != null) ? severity.clone() : null;
	}

	public void setSeverity(Integer[] severity) {
		this.severity = (severity != null) ? severity.clone() : null;
	}
	
	public boolean isCritical() {
		return critical;
	}

	public void setCritical(boolean critical) {
		this.critical = critical;
	}

	public boolean isWarning() {
		return warning;
	}

	public void setWarning(boolean warning) {
		this.warning = warning;
	}

	public boolean isInformation() {
		return information;
	}

	public void setInformation(boolean information) {
		this.information = information;
	}	

	/**
	 * Stays null until the generation process sets it.
	 */
	public Localizator getLocalizator() {
		return localizator;
	}

	public void setLocalizator(Localizator localizator) {
		this.localizator = localizator;
	}
}
