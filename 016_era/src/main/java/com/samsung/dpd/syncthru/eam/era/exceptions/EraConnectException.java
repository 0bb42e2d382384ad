/*
 * Checked EraException that can only be built around an underlying cause, which it passes straight
 * up the chain.
 */
package com.samsung.dpd.syncthru.eam.era.exceptions;

public class EraConnectException extends EraException {
    private static final long serialVersionUID = -1176447937042017754L;

    public EraConnectException(Throwable cause) {
        super(cause);
    }
}
