/*
 * Raised by the client when the server reports error code E_304.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * License has been abandoned.
 */
public class LmsLicenseAbandoned extends LmsException {


    private static final long serialVersionUID = -5757707433084445153L;

}
