/*
 * Serves the peak usage chart for a request: the bound command goes to the injected generator
 * together with the request locale, and the resulting JFreeChart is put into a "chartView" model
 * along with the width and height taken from the command.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.utils.mvc.AbstractDateEditorController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.JFreeChart;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class PeakUsageReportChartController extends AbstractDateEditorController {
    private PeakUsageReportChartGenerator peakUsageReportChartGenerator;

    /**
     * Must be set before handle runs; otherwise the generateChart call throws a
     * NullPointerException.
     */
    public void setPeakUsageReportChartGenerator(PeakUsageReportChartGenerator peakUsageReportChartGenerator) {
        this.peakUsageReportChartGenerator = peakUsageReportChartGenerator;
    }

    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        // The bound command must be a PeakUsageReportCommand or one of its subclasses, such as
        // TotalUsageHistoryReportCommand, or this cast throws ClassCastException.
        PeakUsageReportCommand reportCommand = (PeakUsageReportCommand) command;

        JFreeChart chart = peakUsageReportChartGenerator.generateChart(reportCommand, getLocale(request));

        ModelAndView modelAndView = new ModelAndView("chartView");

        modelAndView.addObject("chart", chart);
        modelAndView.addObject("width", reportCommand.getWidth());
        modelAndView.addObject("height", reportCommand.getHeight());

        return modelAndView;
    }
}
