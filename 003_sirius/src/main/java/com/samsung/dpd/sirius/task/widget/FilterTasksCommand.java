/*
 * Request-bound command carrying a task widget's filter: task state, task type name, a bestBefore
 * period code and free search text.
 */
package com.samsung.dpd.sirius.task.widget;

import com.samsung.dpd.sirius.activetasks.ExternalTask;

public class FilterTasksCommand {

    private ExternalTask.State state;
    private String taskType;
    /**
     * This is a primitive int, so an absent request parameter leaves it at 0 rather than null.
     */
    private int bestBefore;
    private String search;

    public FilterTasksCommand() {}

    public ExternalTask.State getState() {
        return state;
    }

    public void setState(ExternalTask.State state) {
        this.state = state;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getBestBefore() {
        return bestBefore;
    }

    public void setBestBefore(int bestBefore) {
        this.bestBefore = bestBefore;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
