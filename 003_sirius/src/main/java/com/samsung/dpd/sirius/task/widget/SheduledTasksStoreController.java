/*
 * Serves a JSON list of tasks gathered from every ExternalTasksProvider service registered in the
 * OSGi framework, filtered by the request's command. For each provider it applies the task-type
 * filter, switches the thread's context class loader to the provider's loader, and fetches tasks
 * by search text and state. It then flattens each task into a map of JSON keys and keeps it only
 * if its next execution falls within the requested period. The list and its size go into a model
 * rendered by BaseJsonView, and setBundleContext must run before any request is handled.
 */
package com.samsung.dpd.sirius.task.widget;

import com.samsung.dpd.sirius.activetasks.ExternalTask;
import com.samsung.dpd.sirius.activetasks.ExternalTasksProvider;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.ArrayList;
import java.util.Calendar;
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

public class SheduledTasksStoreController extends AbstractCommandController {

    private static final Logger logger = Logger.getLogger(SheduledTasksStoreController.class.getName());

    /**
     * OSGi framework property that holds the id of a registered service; its string form becomes
     * each task's service id.
     */
    static final String ACTIVE_TASK_SERVICE_ID = "service.id";
    
    // json property keys
    private static final String TASK_ID = "taskId";
    private static final String SERVICE_ID = "serviceId";
    private static final String SERVICE_NAME = "serviceName";
    private static final String START_TIME = "startTime";
    private static final String STATUS = "status";
    private static final String INITIATOR = "initiator";
    private static final String HYPERLINK = "hyperlink";
    private static final String PROGRESS = "progress";
    private static final String TASK_NAME = "taskName";
    private static final String LAST_EXECUTED = "lastExecuted";
    private static final String NEXT_EXECUTION = "nextExecution";
    private static final String SCHEDULE_TYPE = "scheduleType";

    /**
     * Injected through setBundleContext and used for every provider lookup; it is null until that
     * setter runs.
     */
    private BundleContext bundleContext;

    static String DETECTED_LOCALE = "detectedLocale";

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) {

        FilterTasksCommand filterTasks = (FilterTasksCommand) command;
        // Starts as an empty array so that if the lookup throws, the loop runs zero times and the
        // reply is an empty list with totalCount 0.
        ServiceReference[] taskProviderRefs = new ServiceReference[0];
        try {
            // A null filter matches every provider registered under the interface name; OSGi
            // returns null rather than an empty array when none is registered, hence the null
            // check below.
            taskProviderRefs = bundleContext.getServiceReferences(ExternalTasksProvider.class.getName(), null);

        } catch (InvalidSyntaxException e) {
            logger.log(Level.WARNING, null, e);
        }
        List<Map<String, Object>> folderItems = new ArrayList<Map<String, Object>>();
        if (taskProviderRefs != null) {

            // Keeps the caller's context class loader so the finally block can restore it after
            // any number of providers have swapped it.
            ClassLoader old = Thread.currentThread().getContextClassLoader();

            try {
                for (ServiceReference taskProviderRef : taskProviderRefs) {
                    ExternalTasksProvider taskProvider = (ExternalTasksProvider) bundleContext.getService(taskProviderRef);

                    // skip task provider if task type is specified and it is
                    // not in active tasks
                    if (filterTasks.getTaskType() == null || filterTasks.getTaskType().trim().isEmpty()
                            || taskProvider.getActiveTaskTypesNames().contains(filterTasks.getTaskType())) {

                    } else {
                        // Reached only when a non-blank task type was given and the provider's
                        // active type names lack it; the type is trimmed only for the blank check,
                        // so "x " does not match "x". A null or blank type keeps every provider.
                        logger.fine("Provider filtered by taskType restriction: " + filterTasks.getTaskType());
                        continue;
                    }

                    // Lets class lookups through the context loader, made inside getTasks and the
                    // task getters below, resolve through the provider's own loader; it stays set
                    // until the next provider swaps it or the finally block restores it.
                    Thread.currentThread().setContextClassLoader(taskProvider.getClass().getClassLoader());

                    for (ExternalTask task : taskProvider.getTasks(filterTasks.getSearch(),
                            filterTasks.getState())) {

                        // Overwrites any service id the provider set, so each task names the
                        // registered service it came from; the next lines read it back.
                        task.setServiceId(taskProviderRef.getProperty(ACTIVE_TASK_SERVICE_ID).toString());

                        Map<String, Object> ret = new HashMap<String, Object>();
                        ret.put(TASK_ID, task.getTaskId());
                        ret.put(SERVICE_ID, task.getServiceId());
                        ret.put(TASK_NAME, task.getTaskName());
                        ret.put(SERVICE_NAME, task.getServiceName());

                        Date startTimeDate = task.getStartTime();

                        // Dates go out as epoch milliseconds, and a null date leaves its key out
                        // of the map instead of storing null; lastExecuted and nextExecution
                        // follow the same rule.
                        if (startTimeDate != null) {
                            ret.put(START_TIME, startTimeDate.getTime());
                        }

                        ret.put(STATUS, task.getState());
                        ret.put(INITIATOR, task.getInitiator());
                        ret.put(HYPERLINK, task.getHyperlink());
                        ret.put(PROGRESS, task.getProgress());

                        Date lastExecuted = task.getLastExecuted();

                        if (lastExecuted != null) {
                            ret.put(LAST_EXECUTED, lastExecuted.getTime());
                        }

                        Date nextExecution = task.getNextExecution();

                        if (nextExecution != null) {
                            ret.put(NEXT_EXECUTION, nextExecution.getTime());
                        }

                        ret.put(SCHEDULE_TYPE, task.getScheduleType());
                        
                        // filtering by period
                        Calendar bestBeforeDate = Calendar.getInstance();

                        // bestBefore picks a window starting now: 1 is one week, 2 one month, 3
                        // three months, 4 six months, 5 one year. In these cases a task with no
                        // next execution is dropped. Example: with 1, a task next due in 5 days is
                        // kept and one due in 10 days is not. Each task gets a fresh Calendar at
                        // the current time.
                        switch (filterTasks.getBestBefore()) {

                        case 1: {

                            if (task.getNextExecution() != null) {

                                bestBeforeDate.add(Calendar.WEEK_OF_YEAR, 1);

                                // before is strict, so a task due exactly at the cut-off is left
                                // out, while tasks already overdue fall before it and are kept.
                                if (task.getNextExecution().before(bestBeforeDate.getTime())) {
                                    folderItems.add(ret);
                                }

                            }

                            break;
                        }
                        case 2: {
                            if (task.getNextExecution() != null) {

                                // Adding a month clamps the day, so one month from 31 January ends
                                // on the last day of February.
                                bestBeforeDate.add(Calendar.MONTH, 1);

                                if (task.getNextExecution().before(bestBeforeDate.getTime())) {
                                    folderItems.add(ret);
                                }

                            }

                            break;
                        }
                        case 3: {
                            if (task.getNextExecution() != null) {

                                bestBeforeDate.add(Calendar.MONTH, 3);

                                if (task.getNextExecution().before(bestBeforeDate.getTime())) {
                                    folderItems.add(ret);
                                }

                            }

                            break;
                        }
                        case 4: {
                            if (task.getNextExecution() != null) {

                                bestBeforeDate.add(Calendar.MONTH, 6);

                                if (task.getNextExecution().before(bestBeforeDate.getTime())) {
                                    folderItems.add(ret);
                                }

                            }

                            break;
                        }
                        case 5: {
                            if (task.getNextExecution() != null) {

                                bestBeforeDate.add(Calendar.YEAR, 1);

                                if (task.getNextExecution().before(bestBeforeDate.getTime())) {
                                    folderItems.add(ret);
                                }

                            }

                            break;
                        }
                        // Case 0 shares the default branch, so no period and any unknown value
                        // both keep every task, including those without a next execution.
                        case 0:
                        default: {
                            folderItems.add(ret);
                            break;
                        }

                        }



                    }
                }
            } finally {
                // Restores the caller's loader even when a provider throws, so the request thread
                // does not keep a provider's loader afterwards.
                Thread.currentThread().setContextClassLoader(old);
            }

        }

        ModelAndView mav = new ModelAndView(new BaseJsonView());

        // Counts only the tasks left after the type and period filters, not all that the providers
        // returned.
        mav.addObject("totalCount", folderItems.size());
        mav.addObject("externalTasks", folderItems);

        return mav;
    }

    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

}
