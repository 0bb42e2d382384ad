package com.samsung.dpd.sirius.report.trouble.mvc;

/**
 * A page of the average recovery time per severity level of a group in a period: the settings of
 * {@link DataSeveritySummaryCMD}
 */
public class DataAverageRecoverySeverityTimeCMD extends DataSeveritySummaryCMD {
}
