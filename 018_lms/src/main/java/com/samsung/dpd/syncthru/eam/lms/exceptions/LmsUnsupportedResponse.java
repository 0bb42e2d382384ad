/*
 * Raised for an unexpected HTTP status or an unlisted error code; keeps the response for
 * inspection, and it is transient, so serialization skips it.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

import com.sun.jersey.api.client.ClientResponse;

public class LmsUnsupportedResponse extends LmsException {
    private static final long serialVersionUID = -1948416597215788356L;
    private transient ClientResponse response;

    public ClientResponse getResponse() {
        return response;
    }

    public LmsUnsupportedResponse(ClientResponse response) {
        this.response = response;
    }
}
