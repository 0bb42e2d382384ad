/*
 * Template for controllers that create a new task from a posted command and start it. Subclasses
 * supply the schedule and the task parameters. The handler computes the schedule first and the
 * task parameters second, then asks the factory for a task of the type named by the taskName
 * request parameter. It records the AUTH request attribute as initiator when that attribute is a
 * String, then starts the task. The static neverOccurs helper turns a schedule with no future run
 * into a localized warning and is shared with RescheduleTaskController.
 */
package com.samsung.dpd.sirius.task.mvc;

import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskFactory;
import com.samsung.dpd.sirius.task.TaskParameters;
import com.samsung.dpd.sirius.task.TaskScheduleException;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

/**
 * Creates a task from the posted command and runs it now or as scheduled. The request parameter taskName names it.
 */
public abstract class RunTaskController extends ErrorHandlingCommandController {

    private TaskFactory taskFactory;

    @Required
    public void setTaskFactory(TaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }

    /**
     * @return when the task runs; null to run it now
     */
    public abstract ScheduleParameters computeScheduleParameters(HttpServletRequest request, Object command);

    /**
     * A TaskException thrown here propagates out of the handler before any task is created.
     */
    public abstract TaskParameters computeTaskParameters(HttpServletRequest request, Object command)
            throws TaskException;

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
            Object command, BindException errors) throws Exception {
        // Computed before the task parameters and before the task itself, so subclasses can rely
        // on this call order.
        ScheduleParameters scheduleParameters = computeScheduleParameters(request, command);
        Task task = taskFactory.createTask(request.getParameter("taskName"), computeTaskParameters(request, command));
        // Only a String value is used; a missing attribute or one of another type leaves the
        // initiator unset.
        Object auth = request.getAttribute("AUTH");
        if (auth instanceof String) {
            task.setInitiator((String) auth);
        }
        try {
            task.start(scheduleParameters);
        } catch (TaskScheduleException.TaskNeverOccursException e) {
            throw neverOccurs(request);
        }
    }

    @SuppressWarnings("unchecked")
    static CommandHandlingException neverOccurs(HttpServletRequest request) {
        // Requires the request to carry the localized message map under i18nMessages. The message
        // is looked up by key and wrapped as a warning with code 18005; if the key is absent, the
        // warning's message is null.
        Map<String, String> i18n = (Map<String, String>) request.getAttribute("i18nMessages");
        return CommandHandlingException.createWarning(18005, i18n.get("CORE_TASK_ERR_NEVER_OCCURES"));
    }
}
