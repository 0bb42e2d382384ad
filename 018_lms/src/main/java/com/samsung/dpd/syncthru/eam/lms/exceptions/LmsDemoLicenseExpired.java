/*
 * Raised by the client when the server reports error code E_307.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * Demo license expired.
 */
public class LmsDemoLicenseExpired extends LmsException {

    private static final long serialVersionUID = 6755354824842244998L;

}
