/*
 * Applies one action, supplied by a subclass through doAction, to the tasks a request points at
 * across the registered ExternalTasksProvider services. The bound PointActiveTasksCommand maps
 * provider service ids to task ids. The handler fetches every provider reference from the
 * BundleContext, keeps those whose service.id is a key of that map, and calls doAction for each
 * listed task id. Keys that match no registered provider are ignored. setBundleContext must run
 * before any request.
 */
package com.samsung.dpd.sirius.activetasks.mvc;

import com.samsung.dpd.sirius.activetasks.ExternalTasksProvider;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.validation.BindException;

public abstract class ActiveTaskActionController extends ErrorHandlingCommandController {

    private static final Logger logger = Logger.getLogger(ActiveTaskActionController.class.getName());
    static final String ACTIVE_TASK_SERVICE_ID = "service.id";

    private BundleContext bundleContext;

    /**
     * Called once per pointed task; providers come in service reference order, and task ids come
     * in their set's order.
     */
    protected abstract void doAction(ExternalTasksProvider externalTasksProvider, String taskId);
    
    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        PointActiveTasksCommand activeTasks = (PointActiveTasksCommand) command;
        Map<String, Collection<String>> mapOfPointedActiveTasks = activeTasks.getMapOfPointedActiveTasks();
        ServiceReference[] activeTaskServicesReferences = new ServiceReference[0];
        try {
            // A null filter means every provider. OSGi returns null rather than an empty array
            // when none is registered, hence the check below.
            activeTaskServicesReferences = bundleContext.getServiceReferences(ExternalTasksProvider.class.getName(), null);
        } catch (InvalidSyntaxException ex) {
            logger.log(Level.WARNING, null, ex);
        }
        if (activeTaskServicesReferences != null)
            for (ServiceReference activeTaskServiceReference : activeTaskServicesReferences) {
                String activeTaskServiceId = activeTaskServiceReference.getProperty(ACTIVE_TASK_SERVICE_ID).toString();
                if (mapOfPointedActiveTasks.containsKey(activeTaskServiceId)) {
                    ExternalTasksProvider externalTasksProvider = (ExternalTasksProvider) bundleContext.getService(activeTaskServiceReference);
                    Collection<String> taskIds = mapOfPointedActiveTasks.get(activeTaskServiceId);
                    for (String taskId : taskIds)
                        doAction(externalTasksProvider, taskId);
                }
            }

    }

    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

}
