package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * All activation keys for the license have been issued.
 */
public class LmsNoMoreActivationKeys extends LmsException {

    /**
     * Thrown by LmsClientJerseyImpl when a 555 response carries E_302.
     */
    private static final long serialVersionUID = -4961018924688965577L;

}
