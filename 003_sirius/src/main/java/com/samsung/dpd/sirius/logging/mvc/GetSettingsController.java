/*
 * Returns the current logging settings as JSON: a new LogSettings starts from its field defaults,
 * propertiesRepository.loadBean fills it from stored properties, and the view receives success
 * true plus the settings object under data.
 */
package com.samsung.dpd.sirius.logging.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetSettingsController extends AbstractController {

    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // A new instance per request, so no settings state is shared between concurrent requests.
        LogSettings settings = new LogSettings();
        propertiesRepository.loadBean(settings);

        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        modelAndView.addObject("success", true);
        modelAndView.addObject("data", settings);
        return modelAndView;
    }
}
