package com.samsung.dpd.sirius.report.analysis.mvc;

/**
 * The page (first row and number of rows) of the details of an analysis
 */
public interface GroupAnalysisDetailable {

    Integer getStart();

    Integer getLimit();
}
