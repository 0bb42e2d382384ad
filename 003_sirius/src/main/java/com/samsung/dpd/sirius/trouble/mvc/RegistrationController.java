/*
 * Renders the notification registration page "trouble/trlNotificationRegistration" with the alert
 * notification services from AlertNotificationServicesManager under "interfaceList". The bound
 * command and binding errors are not consulted, so every request gets the same page for the same
 * set of services.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.notification.AlertNotificationServicesManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * RegistrationController
 */
public class RegistrationController  extends AbstractCommandController {

    /**
     * Injected by the setter; the service list is asked for on each request, not kept in this
     * controller.
     */
    private AlertNotificationServicesManager alertNotificationServicesManager;

    @Required
    public void setAlertNotificationServicesManager(AlertNotificationServicesManager alertNotificationServicesManager) {
        this.alertNotificationServicesManager = alertNotificationServicesManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response,
                                  Object command,
                                  BindException errors) throws Exception {
        ModelAndView mAndV = new ModelAndView("trouble/trlNotificationRegistration");
        mAndV.addObject("interfaceList", alertNotificationServicesManager.getAlertNotificationServices());
        return mAndV;
    }


}
