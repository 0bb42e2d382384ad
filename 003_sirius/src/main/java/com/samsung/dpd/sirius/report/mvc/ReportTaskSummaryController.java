/*
 * Adds the report task's email settings to the summary model built by TaskSummaryController: the
 * flag that enables email and the recipient list, under the keys enableSendEmail and
 * encodedEmails.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.report.task.ReportTaskParameters;
import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.mvc.TaskSummaryController;

import org.springframework.web.servlet.ModelAndView;

public class ReportTaskSummaryController extends TaskSummaryController{

    private static final String ENABLE_SEND_EMAIL_FIELD = "enableSendEmail";
    private static final String ENCODED_EMAILS_FIELD = "encodedEmails";

    @Override
    protected void fillTaskData(Task task, ModelAndView modelAndView) throws TaskException {
        super.fillTaskData(task, modelAndView);
        // The cast assumes every task shown here carries ReportTaskParameters; any other type
        // throws ClassCastException.
        ReportTaskParameters taskParameters = (ReportTaskParameters) task.getTaskParameters();
        modelAndView.addObject(ENABLE_SEND_EMAIL_FIELD, taskParameters.isEnableSendEmail());
        modelAndView.addObject(ENCODED_EMAILS_FIELD, taskParameters.getEmails());
    }
}
