/*
 * Carries the task id bound from the request for listing its discoveries.
 */
package com.samsung.dpd.sirius.discovery.mvc;

public class GetDiscoveriesCommand {
    Long taskId;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }
}
