package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * The registered license for the license number has been already returned.
 */
public class LmsKeyIsAlreadyReturned extends LmsException {

    /**
     * Thrown by LmsClientJerseyImpl when a 555 response carries E_306.
     */
    private static final long serialVersionUID = 1988083472712570432L;

}
