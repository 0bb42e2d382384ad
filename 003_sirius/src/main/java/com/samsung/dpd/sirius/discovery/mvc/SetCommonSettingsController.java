/*
 * Stores discovery-wide defaults in the properties repository from one form post, then answers
 * with a JSON success flag. Each of the three fields in CommonSettingsCommand is written only when
 * it is non-null. A request can therefore change any subset of the settings and leave the rest as
 * they were stored.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class SetCommonSettingsController extends ErrorHandlingCommandController {

    /**
     * registertrap starts as false, so unlike the other two fields it is written even when the
     * request leaves it out.
     */
    public static class CommonSettingsCommand {
        Boolean registertrap = false;
        Integer newTime;
        String defaultBroadcastAddress;

        public Boolean isRegistertrap() {
            return registertrap;
        }

        public void setRegistertrap(Boolean registertrap) {
            this.registertrap = registertrap;
        }

        public Integer getNewTime() {
            return newTime;
        }

        public void setNewTime(Integer newTime) {
            this.newTime = newTime;
        }

        public String getDefaultBroadcastAddress() {
            return defaultBroadcastAddress;
        }

        public void setDefaultBroadcastAddress(String defaultBroadcastAddress) {
            this.defaultBroadcastAddress = defaultBroadcastAddress;
        }
    }

    private static final String PROPERTY_NEWDEVICETIME = "discovery.timeBoundary";

    private static final String PROPERTY_BROADCASTADDRESS = "discovery.defaultBroadcastAddress";

    private PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response,
                                            Object command, BindException errors) throws Exception {
        CommonSettingsCommand inputcommand = (CommonSettingsCommand) command;

        if (inputcommand.isRegistertrap()!=null) {
            // Values are stored as strings, so the Boolean becomes "true" or "false".
            this.propertiesRepository.setProperty("trouble.register.traps",
                    inputcommand.isRegistertrap().toString());
        }

        Integer newTime = inputcommand.getNewTime();
        if (newTime != null) {
            // A new-device time of 30, for example, is saved as "30" under discovery.timeBoundary,
            // with no range check made here.
            this.propertiesRepository.setProperty(PROPERTY_NEWDEVICETIME, newTime.toString());
        }

        if (inputcommand.getDefaultBroadcastAddress()!=null) {
            // The default broadcast address is stored as given, without the IPv4 check that the
            // discovery form applies.
            this.propertiesRepository.setProperty(PROPERTY_BROADCASTADDRESS, inputcommand.getDefaultBroadcastAddress());
        }

        // Every path that reaches this line reports success true; exceptions from the repository
        // propagate to the caller instead.
        return new ModelAndView(new BaseJsonView(), "success", true);
    }

}
