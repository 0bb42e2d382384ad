package com.samsung.dpd.sirius.report.consumables.proactive.details;

import com.samsung.dpd.sirius.report.consumables.common.Estimator;

import java.util.Date;

/**
 * Estimates 'tonerEmptyDate' i.e. date when printer will be out of toner
 */
public interface TonerEmptyEstimator extends Estimator<Date, Long> {
}
