/*
 * Returns the stored retention settings as JSON. A fresh DatabaseSettings starts with ALWAYS for
 * both periods, loadBean fills in the stored values, and the response carries success true and a
 * data map with dataRetentionTime and historyRetentionTime. The cutoff dates are not sent.
 */
package com.samsung.dpd.sirius.configuration.database.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.HashMap;
import java.util.Map;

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
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Any field that loadBean leaves unset keeps the ALWAYS default from its initializer.
        DatabaseSettings settings = new DatabaseSettings();
        propertiesRepository.loadBean(settings);
        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());

        modelAndView.addObject("success", true);
        Map<String, DatabaseSettings.RetentionTime> data = new HashMap<String, DatabaseSettings.RetentionTime>();
        data.put("dataRetentionTime", settings.getDataRetentionTime());
        data.put("historyRetentionTime", settings.getHistoryRetentionTime());
        modelAndView.addObject("data", data);

        return modelAndView;
    }
}
