package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * Base of the exceptions of the LMS client.
 */
public class LmsException extends Exception {

    private static final long serialVersionUID = 3052187216489523770L;

    public LmsException() {
    }

    public LmsException(Throwable cause) {
        super(cause);
    }
}
