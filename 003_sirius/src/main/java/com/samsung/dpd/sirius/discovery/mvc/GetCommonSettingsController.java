/*
 * Returns, as JSON, the discovery settings shared across tasks: whether trouble traps are
 * registered, the new-device time boundary and the default broadcast address, each falling back to
 * a fixed default when its property is absent, plus a success flag.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetCommonSettingsController extends AbstractController {

    private static final String PROPERTY_NEWDEVICETIME = "discovery.timeBoundary";

    /**
     * Stored as an int while a present property is parsed with Integer.valueOf, so both branches
     * put an Integer under newTime.
     */
    private static final int DEFAULT_BOUNDARY_PROPERTY = 15;

    private static final String PROPERTY_BROADCASTADDRESS = "discovery.defaultBroadcastAddress";

    private static final String DEFAULT_BROADCASTADDRESS = "255.255.255.255";

    private PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ModelAndView result = new ModelAndView(new BaseJsonView());

        // Boolean.valueOf yields true only for the text true in any letter case; a missing
        // property or any other text gives false.
        result.addObject("registertrap", Boolean.valueOf(propertiesRepository.getProperty("trouble.register.traps")));

        String propertyValue = propertiesRepository.getProperty(PROPERTY_NEWDEVICETIME);
        // A present but non-numeric value makes Integer.valueOf throw NumberFormatException, so
        // the request fails instead of using the default.
        if (propertyValue == null)
            result.addObject("newTime", DEFAULT_BOUNDARY_PROPERTY);
        else result.addObject("newTime", Integer.valueOf(propertyValue));

        String defaultBroadcastAddress = propertiesRepository.getProperty(PROPERTY_BROADCASTADDRESS);
        if (defaultBroadcastAddress == null)
            result.addObject("defaultBroadcastAddress", DEFAULT_BROADCASTADDRESS);
        else result.addObject("defaultBroadcastAddress", defaultBroadcastAddress);

        result.addObject("success", true);
        return result;
    }
}
