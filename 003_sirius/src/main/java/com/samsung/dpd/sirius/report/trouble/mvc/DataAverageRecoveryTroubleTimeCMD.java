package com.samsung.dpd.sirius.report.trouble.mvc;

/**
 * A page of the average recovery time per alert of a group in a period: the settings of
 * {@link DataSeveritySummaryCMD}
 */
public class DataAverageRecoveryTroubleTimeCMD extends DataSeveritySummaryCMD {
}
