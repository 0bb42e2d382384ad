/*
 * Create-report controller that passes the submitted report parameter string on unchanged.
 */
package com.samsung.dpd.sirius.report.mvc;

public class SimpleCreateReportController extends AbstractCreateReportController {
    @Override
    protected String processReportParameters(String parameters) {
        return parameters;
    }
}
