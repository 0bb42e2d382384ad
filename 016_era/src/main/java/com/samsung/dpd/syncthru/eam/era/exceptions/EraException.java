/*
 * Common checked base type for the exceptions in this package, so callers can catch them together;
 * its four constructors pass message and cause unchanged to Exception.
 */
package com.samsung.dpd.syncthru.eam.era.exceptions;

public class EraException extends Exception {
    private static final long serialVersionUID = -3443535593240381870L;

    public EraException() {
    }

    public EraException(String message) {
        super(message);
    }

    public EraException(String message, Throwable cause) {
        super(message, cause);
    }

    public EraException(Throwable cause) {
        super(cause);
    }
}
