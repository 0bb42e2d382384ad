package com.samsung.dpd.sirius.task.operations;

import java.util.Collection;
import java.util.Date;

/**
 * One operation of a task run over many objects, e.g. the configuration of one device. Stored with its details,
 * counts and result.
 */
public abstract class Operation {

    public enum Result {
        SUCCESS, FAILED, UNKNOWN
    }

    private Long operationId;

    private Long taskId;

    private Long instanceId;

    private OperationParameters operationParameters;

    private Result result;

    private Date startTime;

    private Date finishTime;

    private int totalNumber;

    private int successNumber;

    private int failedNumber;

    protected Collection<Detail> details;

    @Deprecated
    protected Operation() {
    }

    public Operation(OperationParameters operationParameters) {
        this.operationParameters = operationParameters;
    }

    /**
     * @return the details of the operation's items before it is performed
     */
    public abstract Collection<Detail> initializeDetails();

    /**
     * @return the number of the operation's items
     */
    public abstract int computeTotalNumber();

    /**
     * Performs the operation, replacing {@link #details} by the items' results.
     */
    public abstract Result doPerform();

    /**
     * @return percent done, 0-100
     */
    public abstract double getProgress();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    void initialize(Long taskId, Long instanceId) {
        this.taskId = taskId;
        this.instanceId = instanceId;
        totalNumber = computeTotalNumber();
        details = initializeDetails();
    }

    Result perform() {
        startTime = new Date();
        result = doPerform();
        finishTime = new Date();
        return result;
    }

    public Long getOperationId() {
        return operationId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public OperationParameters getOperationParameters() {
        return operationParameters;
    }

    public Result getResult() {
        return result;
    }

    public Date getStartTime() {
        return startTime == null ? null : (Date) startTime.clone();
    }

    public Date getFinishTime() {
        return finishTime == null ? null : (Date) finishTime.clone();
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getSuccessNumber() {
        return successNumber;
    }

    public int getFailedNumber() {
        return failedNumber;
    }

    protected void incrementSuccessNumber() {
        successNumber++;
    }

    protected void incrementFailedNumber() {
        failedNumber++;
    }
}
