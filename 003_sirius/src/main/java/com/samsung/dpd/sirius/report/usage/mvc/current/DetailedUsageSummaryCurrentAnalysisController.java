/*
 * Summary variant of the current usage analysis page: inherits the model building and only names
 * its own view.
 */
package com.samsung.dpd.sirius.report.usage.mvc.current;

import org.springframework.web.servlet.ModelAndView;

public class DetailedUsageSummaryCurrentAnalysisController extends AbstractDetailedUsageCurrentAnalysisController {
    @Override
    protected ModelAndView getView() {
        return new ModelAndView("/analysis/usage/detailedusagesummarycurrentanalysis");
    }
}
