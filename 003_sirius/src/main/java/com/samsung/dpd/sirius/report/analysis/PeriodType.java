package com.samsung.dpd.sirius.report.analysis;

/**
 * Length of an analysis period; a year is shown by months, shorter periods by days
 */
public enum PeriodType {
    DAY, WEEK, MONTH, YEAR
}
