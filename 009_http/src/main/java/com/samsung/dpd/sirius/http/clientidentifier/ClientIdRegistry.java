/*
 * OSGi service contract that ClientIdentifierFilter looks up to record the client id it resolved
 * for a request.
 */
package com.samsung.dpd.sirius.http.clientidentifier;

public interface ClientIdRegistry {
    public void registerClientId(String clientId);
}
