/*
 * Handles a request to clear the whole message log. It looks up the LogRepository service in the
 * OSGi registry, calls cleanLog on it, releases the service reference and answers with a JSON view
 * carrying success set to true.
 */
package com.samsung.dpd.sirius.logging.mvc;

import com.samsung.dpd.sirius.logging.LogRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class DeleteMessagesController extends AbstractController {

    /**
     * Injected by Spring and used on each request to look up the log repository service.
     */
    BundleContext bundleContext;

    @Required
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        ServiceReference serviceReference = bundleContext.getServiceReference(LogRepository.class.getName());
        try {
            LogRepository logRepository = (LogRepository) bundleContext.getService(serviceReference);
            logRepository.cleanLog();
        } finally {
            // Runs even when cleanLog throws, so the usage count taken by getService is released.
            bundleContext.ungetService(serviceReference);
        }
        return new ModelAndView(new BaseJsonView(), "success", true);
    }
}
