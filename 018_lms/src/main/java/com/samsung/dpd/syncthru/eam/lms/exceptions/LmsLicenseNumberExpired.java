/*
 * Raised by the client when the server reports error code E_301.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * License number expired.
 */
public class LmsLicenseNumberExpired extends LmsException {

    private static final long serialVersionUID = 7266108249855338964L;

}
