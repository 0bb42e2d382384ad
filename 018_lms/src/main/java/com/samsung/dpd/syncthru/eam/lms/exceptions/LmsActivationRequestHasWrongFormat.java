package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * Activation request has wrong format; LMS cannot parse the data.
 */
public class LmsActivationRequestHasWrongFormat extends LmsException {

    /**
     * Thrown by LmsClientJerseyImpl when a 555 response carries E_101.
     */
    private static final long serialVersionUID = -7681270494767002599L;

}
