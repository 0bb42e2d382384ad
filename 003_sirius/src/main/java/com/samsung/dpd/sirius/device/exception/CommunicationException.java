/*
 * Checked exception for communication failures, built from either a cause or a message.
 */
package com.samsung.dpd.sirius.device.exception;

public class CommunicationException extends Exception {

    public CommunicationException(Throwable t) {
        super(t);
    }

    public CommunicationException(String message) {
        super(message);
    }
}
