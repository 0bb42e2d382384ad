/*
 * Criteria for loading a run's operations. Task and run ids are fixed at construction; the other
 * criteria are optional, and a null value means that criterion does not filter.
 */
package com.samsung.dpd.sirius.task.operations;

import java.util.Collection;

/**
 * Selects operations of a task run: by text in their search fields, by ids and by result.
 */
public class OperationsFilter {

    private final Long taskId;

    private final Long instanceId;

    /**
     * Text looked for case-insensitively in the repository's search fields; null skips the text
     * condition.
     */
    private String filterString;

    /**
     * When set, only operations with one of these ids match; null matches all ids.
     */
    private Collection<Long> operationIds;

    /**
     * When set, only operations with this result match; null matches any result.
     */
    private Operation.Result result;

    public OperationsFilter(Long taskId, Long instanceId) {
        this.taskId = taskId;
        this.instanceId = instanceId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public String getFilterString() {
        return filterString;
    }

    public void setFilterString(String filterString) {
        this.filterString = filterString;
    }

    public Collection<Long> getOperationIds() {
        return operationIds;
    }

    public void setOperationIds(Collection<Long> operationIds) {
        this.operationIds = operationIds;
    }

    public Operation.Result getResult() {
        return result;
    }

    public void setResult(Operation.Result result) {
        this.result = result;
    }
}
