/*
 * Checked exception built from an Era response that copies out the response's error code and
 * description. Callers read them through the two getters rather than from getMessage, which stays
 * null.
 */
package com.samsung.dpd.syncthru.eam.era.exceptions;

import com.samsung.dpd.syncthru.eam.era.jaxb.Era;
import com.samsung.dpd.syncthru.eam.era.jaxb.EraError;
import com.samsung.dpd.syncthru.eam.era.jaxb.ErrorCode;

public class OperationFailedException extends EraException {
    private static final long serialVersionUID = 5895784010502128500L;
    private ErrorCode errorCode;
    private String description;

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The era argument must not be null, since it is dereferenced at once. When it has no error,
     * both fields stay null.
     */
    public OperationFailedException(Era era) {
        EraError error = era.getError();
        if (error != null) {
            this.errorCode = error.getCode();
            this.description = error.getDescription();
        }
    }
}
