package com.samsung.dpd.sirius.report.analysis.mvc;

import com.samsung.dpd.sirius.report.analysis.Pagable;

/**
 * The page (first row and number of rows) of the details of an analysis
 */
public interface GroupAnalysisDetailable extends Pagable {
}
