/*
 * Report parameters for the severity summary, parsed entirely by the inherited group and
 * date-period constructor.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;

public class AlertsSeveritySummaryReportParameters extends DeviceGroupDatePeriodParameters {
    public AlertsSeveritySummaryReportParameters(String reportParametersQuery) {
        super(reportParametersQuery);
    }
}
