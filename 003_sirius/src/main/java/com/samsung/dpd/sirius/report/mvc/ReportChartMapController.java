/*
 * Returns, as JSON, the image map for a report chart at a given pixel size. When width and height
 * are both present and non-zero, the chart generator rebuilds data and chart and produces a map
 * string, added as "chartMap" beside "result":"ok". Otherwise only "result":"ok" is returned and
 * the case is logged.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.dashboard.DashboardMisc;
import com.samsung.dpd.sirius.report.usage.mvc.portlet.ChartGenerator;
import com.samsung.dpd.sirius.utils.mvc.AbstractLocaleController;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class ReportChartMapController<C extends SizeableCommand> extends AbstractLocaleController {
    private static final String CLASS_NAME = ReportChartMapController.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    private ChartGenerator<C> chartGenerator;

    public void setChartGenerator(ChartGenerator<C> chartGenerator) {
        this.chartGenerator = chartGenerator;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse httpServletResponse, Object commandObject, BindException e) throws Exception {
        C command = (C) commandObject;
        // skip map calculation when width or height is missing or zero
        if (command.getWidth() != null && command.getWidth() != 0
            && command.getHeight() != null && command.getHeight() != 0) {
            // For example, width 400 and height 300 take this branch; width 0 or a null height go
            // to the else branch.
            ModelAndView mv = new ModelAndView(new BaseJsonView(), "result", "ok");

            // generateChartMap rebuilds the data and chart from the command; no chart is shared
            // with ReportChartController.
            String chartMap = chartGenerator.generateChartMap(command, getLocalizator(request), command.getWidth(), command.getHeight());
            mv.addObject("chartMap", chartMap);
            return mv;
        } else {
            LOGGER.log(DashboardMisc.LOG_LEVEL_INFO, "no changes: width: "+command.getWidth()+", height: "+command.getHeight());
            // The reply is "ok" in both branches, so the client can tell a computed map only by
            // the presence of "chartMap".
            return new ModelAndView(new BaseJsonView(), "result", "ok");
        }
    }
}
