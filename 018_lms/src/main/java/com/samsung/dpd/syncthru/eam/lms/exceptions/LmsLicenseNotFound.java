package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * Registered license information for the license number not found.
 */
public class LmsLicenseNotFound extends LmsException {

    /**
     * Thrown by LmsClientJerseyImpl when a 555 response carries E_305.
     */
    private static final long serialVersionUID = -849822255265168998L;

}
