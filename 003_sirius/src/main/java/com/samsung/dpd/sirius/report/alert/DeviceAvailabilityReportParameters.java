/*
 * Device-availability report parameters; the JSON string is parsed by
 * DeviceGroupDatePeriodParameters, and this class adds nothing.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;

public class DeviceAvailabilityReportParameters extends DeviceGroupDatePeriodParameters {

	public DeviceAvailabilityReportParameters(String jsonString) {
		super(jsonString);
	}

}
