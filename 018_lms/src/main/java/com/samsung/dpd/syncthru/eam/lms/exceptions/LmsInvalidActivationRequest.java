/*
 * Raised by the client when the server reports error code E_200.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * Invalid activation request.
 */
public class LmsInvalidActivationRequest extends LmsException {

    private static final long serialVersionUID = 6013597808068223072L;

}
