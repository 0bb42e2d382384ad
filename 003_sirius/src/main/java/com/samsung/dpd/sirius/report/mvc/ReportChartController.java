/*
 * Renders a report chart image. The bound command, which carries width and height, goes to the
 * configured ChartGenerator with the request's localizator. The resulting JFreeChart is handed to
 * the view "chartView" together with that size.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.report.usage.mvc.portlet.ChartGenerator;
import com.samsung.dpd.sirius.utils.mvc.AbstractLocaleController;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.JFreeChart;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class ReportChartController<C extends SizeableCommand> extends AbstractLocaleController {
    private static final Logger LOGGER = Logger.getLogger(ReportChartController.class.getName());
    private ChartGenerator<C> chartGenerator;

    public void setChartGenerator(ChartGenerator<C> chartGenerator) {
        this.chartGenerator = chartGenerator;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse httpServletResponse, Object commandObject, BindException e) throws Exception {
        // The cast is unchecked, so nothing here confirms that the command matches the generator's
        // type.
        C command = (C) commandObject;
        LOGGER.finest("command: " + command);

        ModelAndView mv = new ModelAndView("chartView");
        JFreeChart chart = chartGenerator.generateChart(command, getLocalizator(request));
        mv.addObject("chart", chart);
        // Width and height are passed on as bound and may be null.
        mv.addObject("width", command.getWidth());
        mv.addObject("height", command.getHeight());
        return mv;
    }
}
