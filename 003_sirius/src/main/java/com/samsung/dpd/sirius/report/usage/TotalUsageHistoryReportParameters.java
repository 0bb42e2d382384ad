/*
 * Parameter type for the total usage history report; DeviceGroupDatePeriodParameters does all
 * parsing of the string.
 */
package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sirius.report.DeviceGroupDatePeriodParameters;

public class TotalUsageHistoryReportParameters extends DeviceGroupDatePeriodParameters {

  public TotalUsageHistoryReportParameters(String parameters) {
    super(parameters);
  }
}
