/*
 * Exposes an analysis period along with its first and last moment.
 */
package com.samsung.dpd.sirius.report.analysis;

import java.util.Calendar;

public interface AnalysisPeriodable {

    AnalysisPeriod getPeriod();

    Calendar getFrom();

    Calendar getTo();
}
