package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * Transaction aborted because it takes too much time to handle requests.
 */
public class LmsTransactionTimeout extends LmsException {

    /**
     * Thrown by LmsClientJerseyImpl when a 555 response carries E_100.
     */
    private static final long serialVersionUID = -9073800698078466618L;

}
