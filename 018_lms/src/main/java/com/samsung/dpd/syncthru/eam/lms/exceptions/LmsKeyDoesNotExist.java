package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * Requested key does not exist.
 */
public class LmsKeyDoesNotExist extends LmsException {

    /**
     * Thrown by LmsClientJerseyImpl when a 555 response carries E_201.
     */
    private static final long serialVersionUID = -8713462645703073918L;

}
