/*
 * Carries the cause of a failed request to the LMS server.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

public class LmsConnectException extends LmsException {
    public LmsConnectException(Throwable cause) {
        super(cause);
    }
}
