package com.samsung.dpd.syncthru.eam.era;

import com.samsung.dpd.syncthru.eam.clientutils.ClientUtils;
import com.samsung.dpd.syncthru.eam.era.exceptions.EraAuthenticationException;
import com.samsung.dpd.syncthru.eam.era.exceptions.EraException;
import com.samsung.dpd.syncthru.eam.era.exceptions.OperationFailedException;
import com.samsung.dpd.syncthru.eam.era.exceptions.UnsupportedResponse;
import com.samsung.dpd.syncthru.eam.era.jaxb.Era;
import com.samsung.dpd.syncthru.eam.era.jaxb.EraError;
import com.sun.jersey.api.client.ClientResponse;

/**
 * Translates non-OK ERA responses into EraException subclasses.
 */
public class EraResponseProcessor {

    /**
     * Checks if response is an error from Era and throws a proper exception in case.
     * @param response to check
     * @throws EraException translated from an Era error
     */
    static void processResponse(ClientResponse response) throws EraException {
        // Every branch throws, so this method never returns normally.
        switch (response.getClientResponseStatus()) {
            // 401 and 403 are treated alike as an authentication failure.
            case UNAUTHORIZED:
            case FORBIDDEN:
                throw new EraAuthenticationException();

            // Only a 500 whose Era body holds an error with a non-null code becomes
            // OperationFailedException. A missing error, a missing code or an unreadable body all
            // give UnsupportedResponse.
            case INTERNAL_SERVER_ERROR:
                Era era;
                try {
                    era = response.getEntity(Era.class);
                    EraError eraError = era.getError();
                    if (eraError == null) {
                        throw new UnsupportedResponse(ClientUtils.responseToString(response));
                    } else if (eraError != null && eraError.getCode() == null) {
                        throw new UnsupportedResponse(ClientUtils.responseToString(response));
                    }
                } catch (RuntimeException e) {
                    throw new UnsupportedResponse(ClientUtils.responseToString(response));
                }
                throw new OperationFailedException(era);

            default:
                throw new UnsupportedResponse(ClientUtils.responseToString(response));
        }
    }

    /**
     * Returns the Era entity of an OK response; otherwise throws a proper exception.
     * @param response to check
     * @throws EraException
     */
    static Era processEraResponse(ClientResponse response) throws EraException {
        // OK is the only status that yields an entity.
        if (response.getClientResponseStatus() == ClientResponse.Status.OK) {
            return response.getEntity(Era.class);
        } else {
            // Always throws for a non-OK status.
            processResponse(response);
        }
        return null;
    }

    /**
     * Throws a proper exception if the response status is not OK.
     * @param response to check
     * @throws EraException
     */
    static void processEmptyResponse(ClientResponse response) throws EraException {
        // Any status other than OK throws, including other 2xx codes.
        if (response.getClientResponseStatus() != ClientResponse.Status.OK) {
            processResponse(response);
        }
    }
}
