/*
 * Holds the peak usage request settings; all parsing is done by the date-period superclass.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;

public class PeakUsageReportParameters extends DeviceGroupDatePeriodParameters {

	public PeakUsageReportParameters(String requestParemetersString) {
		super(requestParemetersString);
	}
}
