/*
 * Checked exception that keeps the raw response text for callers to read via getResponse.
 */
package com.samsung.dpd.syncthru.eam.era.exceptions;

public class UnsupportedResponse extends EraException {
    private static final long serialVersionUID = 6980238752137157327L;
    private String response;

    public String getResponse() {
        return response;
    }

    /**
     * The text is not passed to the superclass, so getMessage returns null.
     */
    public UnsupportedResponse(String response) {
        this.response = response;
    }

}
