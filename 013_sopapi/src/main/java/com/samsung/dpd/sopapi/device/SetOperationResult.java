package com.samsung.dpd.sopapi.device;

/**
 * The outcome of setting one device property; the error code is the SNMP error status (-1: no answer).
 */
public class SetOperationResult {
    private String name;
    private boolean success;
    private int errorCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
