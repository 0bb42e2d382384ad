/*
 * Saves new logging settings and pushes the retention period into the LogManager service, both
 * once at startup and on each request. The request path binds the submitted form into a
 * LogSettings command, stores it through propertiesRepository.saveBean, converts the retention
 * value to days and hands that count to LogManager. afterPropertiesSet does the same from the
 * stored values, so the log manager gets the saved retention before any request arrives. Both
 * paths release the service reference in a finally block.
 */
package com.samsung.dpd.sirius.logging.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.logging.LogManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class SetSettingsController extends AbstractCommandController implements InitializingBean {

    PropertiesRepository propertiesRepository;
    BundleContext bundleContext;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Required
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
        // The cast depends on the command class being configured as LogSettings. Saving comes
        // before the LogManager update, so if the service call throws, the new value is already
        // stored.
        LogSettings settings = (LogSettings) o;
        propertiesRepository.saveBean(settings);

        ServiceReference serviceReference = bundleContext.getServiceReference(LogManager.class.getName());
        try {
            LogManager logManager = (LogManager) bundleContext.getService(serviceReference);
            logManager.setRetentionTime(LogSettings.getRetentionTimeInDays(settings.getRetentionTime()));
        } finally {
            bundleContext.ungetService(serviceReference);
        }

        return new ModelAndView(new BaseJsonView(), "success", true);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        LogSettings settings = new LogSettings();
        propertiesRepository.loadBean(settings);

        ServiceReference serviceReference = bundleContext.getServiceReference(LogManager.class.getName());
        try {
            LogManager logManager = (LogManager) bundleContext.getService(serviceReference);
            logManager.setRetentionTime(LogSettings.getRetentionTimeInDays(settings.getRetentionTime()));
        } finally {
            bundleContext.ungetService(serviceReference);
        }
    }
}
