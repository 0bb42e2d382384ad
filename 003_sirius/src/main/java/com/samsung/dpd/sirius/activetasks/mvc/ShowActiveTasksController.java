/*
 * Answers a request with a JSON view listing the active tasks of every registered
 * ExternalTasksProvider service, filtered by the bound FilterTasksCommand. For each provider it
 * switches the thread context class loader to the provider's, asks for tasks, tags each one with
 * the provider's service.id and flattens it into a map of fixed keys; the loader is restored
 * afterwards. The model holds the list under activeTasks and its size under totalCount, so with no
 * providers they are empty and zero.
 */
package com.samsung.dpd.sirius.activetasks.mvc;

import com.samsung.dpd.sirius.activetasks.ActiveTask;
import com.samsung.dpd.sirius.activetasks.ExternalTasksProvider;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class ShowActiveTasksController extends AbstractCommandController {

    private static final Logger logger = Logger.getLogger(ActiveTaskActionController.class.getName());

    /**
     * Keys of each task map in the JSON output; every key but startTime is always present, even
     * when its value is null.
     */
    private static final String TASK_ID = "taskId";
    private static final String SERVICE_ID = "serviceId";
    private static final String SERVICE_NAME = "serviceName";
    private static final String START_TIME = "startTime";
    private static final String STATUS = "status";
    private static final String INITIATOR = "initiator";
    private static final String HYPERLINK = "hyperlink";
    private static final String PROGRESS = "progress";
    private static final String TASK_NAME = "taskName";
    private BundleContext bundleContext;

    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) {
        FilterTasksCommand filterActiveTasks = (FilterTasksCommand) command;

        ServiceReference[] activeTaskServicesReferences = new ServiceReference[0];
        try {
            // A null filter cannot raise InvalidSyntaxException. When no provider is registered
            // OSGi returns null, which the check below turns into an empty result.
            activeTaskServicesReferences = bundleContext.getServiceReferences(ExternalTasksProvider.class.getName(), null);
        } catch (InvalidSyntaxException ex) {
            logger.log(Level.WARNING, null, ex);
        }
        List<Map<String, Object>> activeTasksList = new ArrayList<Map<String, Object>>();
        if (activeTaskServicesReferences != null) {
            // Saved before the loop so the finally block can put it back even if a provider throws
            // midway, leaving the request thread's loader as it was.
            ClassLoader classLoaderBackup = Thread.currentThread().getContextClassLoader();
            try {
                for (ServiceReference activeTaskServiceReference : activeTaskServicesReferences) {
                    ExternalTasksProvider externalTasksProvider = (ExternalTasksProvider) bundleContext.getService(activeTaskServiceReference);
                    // Lets any lookup the provider does through the context class loader during
                    // getActiveTasks resolve against its own bundle's classes.
                    Thread.currentThread().setContextClassLoader(externalTasksProvider.getClass().getClassLoader());
                    List<ActiveTask> externalTasks = (List<ActiveTask>) (List) externalTasksProvider.getActiveTasks(filterActiveTasks.getSearch(), filterActiveTasks
                            .getStatus());
                    for (ActiveTask activeTask : externalTasks) {
                        // Overwrites whatever service id the provider set, so the value sent out
                        // is the OSGi service.id string that ActiveTaskActionController matches
                        // against.
                        activeTask.setServiceId(activeTaskServiceReference.getProperty(ActiveTaskActionController.ACTIVE_TASK_SERVICE_ID).toString());
                        Map<String,Object> jsonTask = new HashMap<String,Object>();
                        jsonTask.put(TASK_ID, activeTask.getTaskId());
                        jsonTask.put(SERVICE_ID, activeTask.getServiceId());
                        jsonTask.put(TASK_NAME, activeTask.getTaskName());
                        jsonTask.put(SERVICE_NAME, activeTask.getServiceName());
                        Date startDate = activeTask.getStartTime();
                        if (startDate != null) {
                            // Sent as milliseconds since the epoch; a null start time leaves the
                            // key out rather than sending null.
                            jsonTask.put(START_TIME, startDate.getTime());
                        }
                        jsonTask.put(STATUS, activeTask.getStatus());
                        jsonTask.put(INITIATOR, activeTask.getInitiator());
                        jsonTask.put(HYPERLINK, activeTask.getHyperlink());
                        jsonTask.put(PROGRESS, activeTask.getProgress());
                        activeTasksList.add(jsonTask);
                    }
                }
            } finally {
                Thread.currentThread().setContextClassLoader(classLoaderBackup);
            }
        }

        ModelAndView mav = new ModelAndView(new BaseJsonView());
        mav.addObject("totalCount", activeTasksList.size());
        mav.addObject("activeTasks", activeTasksList);
        return mav;
    }

    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    static String DETECTED_LOCALE = "detectedLocale";

}
