/*
 * Raised by the client when the server reports error code E_900.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

/**
 * Uncategorized error.
 */
public class LmsUncategorizedError extends LmsException {

    private static final long serialVersionUID = -1393589919987534317L;

}
