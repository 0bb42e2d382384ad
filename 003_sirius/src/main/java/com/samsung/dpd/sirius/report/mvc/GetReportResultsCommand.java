/*
 * Bound request carrying the id of the task whose results are listed.
 */
package com.samsung.dpd.sirius.report.mvc;

public class GetReportResultsCommand {
    Long taskId;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }
}
