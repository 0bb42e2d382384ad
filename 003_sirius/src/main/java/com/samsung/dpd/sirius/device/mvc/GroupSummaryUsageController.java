/*
 * Renders the groupSummaryUsage view for every request, ignoring the bound command and any binding
 * errors.
 */
package com.samsung.dpd.sirius.device.mvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GroupSummaryUsageController extends AbstractCommandController {
    protected ModelAndView handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
        // The returned model holds no entries.
        return new ModelAndView("groupSummaryUsage");
    }
}
