/*
 * Implements the LMS client over HTTP with a Jersey client. Each call builds a GET request by
 * appending fixed path segments and query parameters to the caller's base URL, sends it, and
 * branches on the status code. Status 200 yields the decoded body. Status 555 has its
 * ErrorResponse body turned into a specific LmsException subclass by processError, and any other
 * status raises LmsUnsupportedResponse. Runtime failures while sending or decoding are wrapped in
 * LmsConnectException, and the file variants read the request text from disk and delegate to the
 * string variants.
 */
package com.samsung.dpd.syncthru.eam.lms;

import com.samsung.dpd.syncthru.eam.clientutils.LoggingFilter;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsActivationRequestHasWrongFormat;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsConnectException;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsDatabaseTransactionError;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsDemoLicenseExpired;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsInvalidActivationRequest;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsKeyDoesNotExist;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsKeyIsAlreadyReturned;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsLicenseAbandoned;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsLicenseNotFound;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsLicenseNumberExpired;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsNoMoreActivationKeys;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsTransactionTimeout;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsUncategorizedError;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsUnsupportedResponse;
import com.samsung.dpd.syncthru.eam.lms.jaxb.ActivateResponse;
import com.samsung.dpd.syncthru.eam.lms.jaxb.ErrorResponse;
import com.samsung.dpd.syncthru.eam.lms.jaxb.VersionResponse;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LmsClientJerseyImpl implements LmsClient {

    private static Logger logger = LoggerFactory.getLogger(LmsClientJerseyImpl.class.getName());

    /**
     * Shared by every request method, so a timeout set through setConnectTimeout is held here.
     */
    private Client client;


    /**
     * Status the server uses for an application error whose body is an ErrorResponse; version has
     * no case for it, so there it is unsupported.
     */
    private static final int ERROR_STATUS = 555;

    private static final int OK_STATUS = 200;

    /**
     * Builds its own client that follows redirects and logs traffic through LoggingFilter; the
     * other constructor applies neither setting.
     */
    public LmsClientJerseyImpl(){
        client = Client.create();
        client.setFollowRedirects(true);
        client.addFilter(new LoggingFilter());
    }

    /**
     * Uses the given client as supplied, with no redirect or logging setup added.
     */
    public LmsClientJerseyImpl(Client client){
        this.client = client;
    }

    @Override
    public VersionResponse version(String url) throws LmsException {
        // Resolves to the base URL followed by lms/version, with no query parameters.
        WebResource webResource = client.resource(url).path("lms/version");
        logger.debug("Sending request: {}", webResource.toString());

        // Any RuntimeException from sending the request or decoding the body becomes
        // LmsConnectException.
        try {
            ClientResponse response = webResource.get(ClientResponse.class);
            VersionResponse entity;
            switch (response.getStatus()) {
            case OK_STATUS:
                entity = response.getEntity(VersionResponse.class);
                break;
            default:
                throw new LmsUnsupportedResponse(response);
            }
            return entity;
        }
        catch (RuntimeException e) {
            throw new LmsConnectException(e);
        }
    }

    @Override
    public ActivateResponse activate(final String url, String request, String transactionId) throws LmsException {
        // Builds the base URL plus lms/activate with request and tid query parameters. A null
        // transactionId throws NullPointerException here, before the try, so it is not wrapped.
        WebResource webResource = client.resource(url).path("lms/activate").queryParam("request", request)
                .queryParam("tid", transactionId.toString());

        logger.debug("Sending request: {}", webResource.toString());
        try {
            ClientResponse response = webResource.get(ClientResponse.class);

            switch (response.getStatus()) {
            case OK_STATUS:
                break;
            case ERROR_STATUS:
                logger.debug("Server returns error");
                // processError throws on every branch, so only a 200 response reaches the
                // getEntity call below.
                processError(response);
                break;
            default:
                throw new LmsUnsupportedResponse(response);
            }

            return response.getEntity(ActivateResponse.class);
        }
        catch (RuntimeException e) {
            throw new LmsConnectException(e);
        }
    }

    /**
     * Decodes the 555 body as ErrorResponse and maps its error code to the matching exception; a
     * code not listed produces LmsUnsupportedResponse holding the response. A null code makes the
     * enum switch throw NullPointerException, which each caller's catch wraps as
     * LmsConnectException.
     */
    private void processError(ClientResponse response) throws LmsException {
        ErrorResponse entity = response.getEntity(ErrorResponse.class);

        switch (entity.getErrorcode()) {
            case E_100:
                throw new LmsTransactionTimeout();
            case E_101:
                throw new LmsActivationRequestHasWrongFormat();
            case E_102:
                throw new LmsDatabaseTransactionError();
            case E_200:
                throw new LmsInvalidActivationRequest();
            case E_201:
                throw new LmsKeyDoesNotExist();
            case E_301:
                throw new LmsLicenseNumberExpired();
            case E_302:
                throw new LmsNoMoreActivationKeys();
            case E_304:
                throw new LmsLicenseAbandoned();
            case E_305:
                throw new LmsLicenseNotFound();
            case E_306:
                throw new LmsKeyIsAlreadyReturned();
            case E_307:
                throw new LmsDemoLicenseExpired();
            case E_900:
                throw new LmsUncategorizedError();
            default:
                throw new LmsUnsupportedResponse(response);
        }
    }

    @Override
    public void activate(final String url, File request, String transactionId) throws LmsException {
        // The ActivateResponse from the string variant is dropped, so callers learn only success
        // or an exception.
        activate(url, readRequest(request), transactionId);
    }

    private String readRequest(File request) throws LmsException {
        try {
            // Reads the whole file as UTF-8 and trims surrounding whitespace, so a trailing
            // newline in the file is not sent in the request parameter.
            return new String(Files.readAllBytes(request.toPath()), "UTF-8").trim();
        }
        catch (IOException e) {
            // A read failure becomes a plain LmsException, not LmsConnectException.
            throw new LmsException(e);
        }
    }

    @Override
    public String deactivate(final String url, String requestStr, String transactionId) throws LmsException {

        // Targets lms/return with the same request and tid parameters as activate; a 200 body is
        // returned as plain text.
        WebResource webResource = client.resource(url).path("lms").path("return")
                .queryParam("request", requestStr).queryParam("tid", transactionId.toString());

        logger.debug("Sending request: {}", webResource.toString());
        try {
            ClientResponse response = webResource.get(ClientResponse.class);

            switch (response.getStatus()) {
            case OK_STATUS:
                break;
            case ERROR_STATUS:
                logger.debug("Server returns error");
                processError(response);
                break;
            default:
                throw new LmsUnsupportedResponse(response);
            }

            return response.getEntity(String.class);
        }
        catch (RuntimeException e) {
            throw new LmsConnectException(e);
        }
    }

    @Override
    public void deactivate(final String url, File requestStr, String transactionId) throws LmsException {
        // The text returned by the server is discarded.
        deactivate(url, readRequest(requestStr), transactionId);
    }

    @Override
    public void confirm(final String url, boolean result, String transactionId) throws LmsException {
        // Targets lms/activate/confirm; true is sent as result=success and false as result=error.
        WebResource webResource = client.resource(url).path("lms").path("activate").path("confirm")
                .queryParam("result", result ? "success" : "error").queryParam("tid", transactionId.toString());

        logger.debug("Sending request: {}", webResource.toString());
        try {
            ClientResponse response = webResource.get(ClientResponse.class);
            switch (response.getStatus()) {
            case OK_STATUS:
                break;
            case ERROR_STATUS:
                logger.debug("Server returns error");
                processError(response);
                break;
            default:
                throw new LmsUnsupportedResponse(response);
            }
        }
        catch (RuntimeException e) {
            throw new LmsConnectException(e);
        }
    }

    /**
     * Passes the value unchanged to the shared client, so it affects every later request from this
     * instance.
     */
    public void setConnectTimeout(Integer interval) {
        client.setConnectTimeout(interval);
    }

}
