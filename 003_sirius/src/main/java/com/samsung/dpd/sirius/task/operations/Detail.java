package com.samsung.dpd.sirius.task.operations;

/**
 * An item of an operation (a setting, a file, a firmware) and how it went.
 */
public abstract class Detail {

    public enum Status {
        SUCCESS, FAILED, UNKNOWN
    }

    private Long id;

    private Status status;

    private Integer errorCode;

    private String description;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
