package com.samsung.dpd.sirius.device.mvc;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * The device list as a CSV download ({@link ExportDevicesView}): the rows of the same request as the device list, all
 * of them unless a page is asked, in the user's language.
 */
public class ExportDevicesController extends GetDevicesController {

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandParameter, BindException errors) throws Exception {
        ModelAndView modelAndView = super.handle(request, response, commandParameter, errors);
        modelAndView.setView(new ExportDevicesView());
        modelAndView.addObject("devices", ((List<Map<String, Object>>) modelAndView.getModel().get("data")).iterator());
        modelAndView.addObject("locale", request.getAttribute("detectedLocale"));
        return modelAndView;
    }
}
