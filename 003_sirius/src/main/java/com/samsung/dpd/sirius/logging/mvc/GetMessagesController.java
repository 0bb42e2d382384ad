/*
 * Serves one page of log messages to the view named logging/getlogmessages. The bound command
 * supplies the search filter, start offset, page size, sort field and direction. The handler asks
 * the LogRepository service for the total number of matching messages and for the requested page.
 * It wraps each message in a LogMessageItem tied to the request's detected locale, and releases
 * the service reference before returning.
 */
package com.samsung.dpd.sirius.logging.mvc;

import com.samsung.dpd.sirius.logging.LogMessage;
import com.samsung.dpd.sirius.logging.LogRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetMessagesController extends AbstractCommandController {

    BundleContext bundleContext;

    @Required
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
        GetMessagesCommand command = ((GetMessagesCommand) o);
        ModelAndView modelAndView = new ModelAndView("logging/getlogmessages");

        // Read from the request attribute detectedLocale; LogMessageItem uses it to choose which
        // translation of each message to show.
        Locale locale = (Locale) httpServletRequest.getAttribute("detectedLocale");

        ServiceReference serviceReference = bundleContext.getServiceReference(LogRepository.class.getName());
        try {

            LogRepository logRepository = (LogRepository) bundleContext.getService(serviceReference);
            // The count depends only on the search filter, not on start or limit, so a client can
            // work out how many pages of matches exist.
            modelAndView.addObject("messagesCount", logRepository.getMessagesTotalNumber(command.getSearch()));
            List<LogMessage> messages = logRepository.getMessages(command.getSearch(), command.getStart(), command.getLimit(), command.getSort(), command.getDir());

            List<LogMessageItem> messagesLocalized = new ArrayList<LogMessageItem>();
            for (LogMessage logMessage : messages) {
                // The wrapping keeps the original order that the repository returned for the
                // requested sort.
                messagesLocalized.add(new LogMessageItem(locale, logMessage));
            }
            modelAndView.addObject("messages", messagesLocalized);

        } finally {
            // In a finally block so the usage count taken by getService is returned even if a
            // repository call throws.
            bundleContext.ungetService(serviceReference);
        }

        return modelAndView;
    }

}
