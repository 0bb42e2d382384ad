package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * LMS has problems with its own database.
 */
public class LmsDatabaseTransactionError extends LmsException {
    /**
     * Thrown by LmsClientJerseyImpl when a 555 response carries E_102.
     */
    private static final long serialVersionUID = -2221545105664684387L;

}
