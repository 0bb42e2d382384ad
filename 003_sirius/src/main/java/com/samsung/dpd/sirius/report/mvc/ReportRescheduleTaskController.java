/*
 * Reschedules a report task and updates its email settings. It loads the task and replaces its
 * ReportTaskParameters with a copy that keeps report type, parameters, email format and locale,
 * but takes the send flag and recipients from the command. The parent reschedule controller then
 * does its own handling.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.report.task.ReportTaskParameters;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskRepository;
import com.samsung.dpd.sirius.task.TaskScheduleException;
import com.samsung.dpd.sirius.task.mvc.RescheduleTaskController;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class ReportRescheduleTaskController extends RescheduleTaskController {
    private TaskRepository taskRepository;

    /**
     * Passes the repository to the parent and keeps its own reference for the task lookup below.
     */
    @Override
    public void setTaskRepository(TaskRepository taskRepository) {
        super.setTaskRepository(taskRepository);
        this.taskRepository = taskRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse httpServletResponse, Object commandObject, BindException e) throws Exception {
        try {
            ReportRescheduleTaskCommand command = (ReportRescheduleTaskCommand)commandObject;
            Long taskId = command.getTaskId();
            Task task = taskRepository.loadTask(taskId);
            ReportTaskParameters oldParams = (ReportTaskParameters)task.getTaskParameters();
            // The email format is turned back into its string form for the constructor, so a null
            // format raises NullPointerException.
            task.setTaskParameters(new ReportTaskParameters(oldParams.getReportType(),
                    oldParams.getReportParameters(),
                    command.isEnableSendEmail(),
                    command.getEncodedEmails(),
                    oldParams.getEmailFormat().toString(),
                    oldParams.getLocale()));
        } catch (TaskScheduleException.TaskNeverOccursException ex) {
            @SuppressWarnings("unchecked")
            Map<String,String> i18n = (Map<String,String>)request.getAttribute("i18nMessages");
            // The message is looked up in the request's "i18nMessages" map and thrown as a warning
            // with code 18005.
            throw CommandHandlingException.createWarning(18005, i18n.get("CORE_TASK_ERR_NEVER_OCCURES"));
        }
        // Reached only if the parameter update above completed; any exception thrown above skips
        // the parent's handling.
        super.doInErrorHandlerWithStandardResult(request,httpServletResponse,commandObject,e);
    }
}
