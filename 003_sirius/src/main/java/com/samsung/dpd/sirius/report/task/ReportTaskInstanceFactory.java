/*
 * Creates a ReportTaskInstance for a task and gives each instance the bundle context and email
 * sender that the factory holds.
 */
package com.samsung.dpd.sirius.report.task;

import com.samsung.dpd.sirius.task.Task;
import com.samsung.dpd.sirius.task.TaskException;
import com.samsung.dpd.sirius.task.TaskInstance;
import com.samsung.dpd.sirius.task.TaskInstanceFactory;

import org.osgi.framework.BundleContext;

public class ReportTaskInstanceFactory implements TaskInstanceFactory{

    private BundleContext bundleContext;
    private EmailSender emailSender;

    public ReportTaskInstanceFactory(BundleContext bundleContext, EmailSender emailSender) {
        this.bundleContext = bundleContext;
        this.emailSender = emailSender;
    }

    public TaskInstance createTaskInstance(Task task) throws TaskException {
        // The cast assumes the task carries ReportTaskParameters; any other type throws
        // ClassCastException. The task id is copied onto the new instance.
        ReportTaskParameters reportTaskParameters = (ReportTaskParameters) task.getTaskParameters();
        ReportTaskInstance result = new ReportTaskInstance(reportTaskParameters, bundleContext, emailSender);
        result.setTaskId(task.getTaskId());
        return result;
    }
}
