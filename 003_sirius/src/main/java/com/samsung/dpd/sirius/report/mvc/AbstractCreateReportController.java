/*
 * Handles a create-report request by turning the bound command into a report task and starting it.
 * The raw report parameters pass through the subclass hook processReportParameters first. They are
 * then packed with report type, email flag, encoded emails, format and the request's
 * "detectedLocale" into ReportTaskParameters. The task factory creates the named task, the
 * initiator comes from the "AUTH" attribute when that is a String, and the task starts with
 * schedule parameters taken from the command. taskFactory must be set before any request is
 * handled.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.task.ReportTaskParameters;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskFactory;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Calendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public abstract class AbstractCreateReportController extends ErrorHandlingCommandController {
    private TaskFactory taskFactory;

    public void setTaskFactory(TaskFactory taskFactory) {
        this.taskFactory = taskFactory;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException e) throws Exception {
        CreateReportCommand command = (CreateReportCommand) commandObject;
        String reportParameters = processReportParameters(command.getReportParameters());

        // If the attribute is absent, the cast yields null and that null locale is passed on as
        // is.
        Locale locale = (Locale)request.getAttribute("detectedLocale");
        ReportTaskParameters params = new ReportTaskParameters(command.getReportType(), reportParameters, command.isEnableEmail(),  command.getEncodedEmails(), command.getFormat(), locale);
        // Computed before the task is created, so an invalid schedule throws before any task
        // exists.
        ScheduleParameters scheduleParameters = computeScheduleParameters(command);
        Task task = taskFactory.createTask(command.getReportName(), params);

        // Any other type, or no attribute at all, leaves the initiator unset.
        Object auth = request.getAttribute("AUTH");
        if (auth instanceof String) {
            task.setInitiator((String) auth);
        }
        task.start(scheduleParameters);
    }

    /**
     * Receives the raw parameter string from the command and returns the string stored in the
     * task.
     */
    protected abstract String processReportParameters(String reportParameters);


    /**
     * Scheduling applies only when schedule equals exactly "on"; null or any other value gives
     * default ScheduleParameters. With "on" and no start date, a warning with code 13004 is
     * thrown.
     */
    private ScheduleParameters computeScheduleParameters(CreateReportCommand command) {
        if (command.getSchedule() != null && command.getSchedule().equals("on")) {
            Calendar c = Calendar.getInstance();
            if (command.getStartdate() == null) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                                   13004,
                                                   I18NKeys.CORE_DISCOVERY_ERROR_INVALID_SCHEDULE_DATA_FORMAT);
            }
            // startdate is read as epoch milliseconds; for example 0 gives the start of 1970 UTC.
            c.setTimeInMillis(command.getStartdate());
            return new ScheduleParameters(c.getTime(), command.getPeriod());
        }
        else {
            return new ScheduleParameters();
        }
    }
}
