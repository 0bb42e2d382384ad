/*
 * Implements the ERA client over one shared Jersey Client that follows redirects and logs through
 * a LoggingFilter, so timeout settings apply to every later request from the instance. Each
 * operation builds a URL under the device's /era/applications root, adds an Authorization header
 * when credentials are given, and sends it through sendRequest (a body is expected) or
 * sendRequestNoEra (no body is read). Those helpers map 404 and 204 to their own exceptions and
 * leave other statuses to EraResponseProcessor, while runtime failures of the call become
 * EraConnectException. Start and stop turn a 204 into "already started" or "already stopped", and
 * installApplications posts a multipart file and reads the status itself.
 */
package com.samsung.dpd.syncthru.eam.era;

import com.samsung.dpd.syncthru.eam.clientutils.ClientUtils;
import com.samsung.dpd.syncthru.eam.clientutils.LoggingFilter;
import com.samsung.dpd.syncthru.eam.era.exceptions.ApplicationAlreadyStarted;
import com.samsung.dpd.syncthru.eam.era.exceptions.ApplicationAlreadyStopped;
import com.samsung.dpd.syncthru.eam.era.exceptions.ApplicationNotFound;
import com.samsung.dpd.syncthru.eam.era.exceptions.EraConnectException;
import com.samsung.dpd.syncthru.eam.era.exceptions.EraException;
import com.samsung.dpd.syncthru.eam.era.exceptions.NoContentException;
import com.samsung.dpd.syncthru.eam.era.exceptions.OperationFailedException;
import com.samsung.dpd.syncthru.eam.era.exceptions.UnsupportedResponse;
import com.samsung.dpd.syncthru.eam.era.jaxb.Era;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.sun.jersey.multipart.MultiPart;
import com.sun.jersey.multipart.file.FileDataBodyPart;

import java.io.File;
import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Era client using Jersey API
 */
public class EraClientJerseyImpl implements EraClient {
    private static Logger logger = LoggerFactory.getLogger(EraClientJerseyImpl.class.getName());

    /**
     * Name given to the multipart body part that carries the application package file in
     * installApplications.
     */
    private static final String PAR_MULTIPART_NAME = "package.par";

    /**
     * The Jersey client to use to handle REST requests.
     */
    private Client client = Client.create();

    /**
     * The root of the application URL path
     */
    private static String ERA_APPLICATIONS_ROOT = "/era/applications";

    /**
     * Redirects are followed so a device answering with a redirect still reaches the final
     * resource; the logging filter sees every request and response sent through this client.
     */
    public EraClientJerseyImpl() {
        client.setFollowRedirects(true);

        // enable logging
        client.addFilter(new LoggingFilter());
    }

    @Override
    public void setConnectTimeout(Integer interval) {
        // The value goes straight to the shared Jersey client, so it takes effect for every
        // request this instance sends afterwards, including requests to other devices;
        // setReadTimeout below works the same way.
        client.setConnectTimeout(interval);
    }

    @Override
    public void setReadTimeout(Integer interval) {
        client.setReadTimeout(interval);
    }

    /**
     * @param deviceUrl url of the device
     * @return a resource pointing at the applications root of the device
     */
    private WebResource getWebResource(String deviceUrl) {
        return client.resource(deviceUrl).path(ERA_APPLICATIONS_ROOT);
    }


    /**
     * With null credentials the request goes out with no Authorization header; otherwise the
     * header carries the Basic value built by UsernamePasswordCredentials.
     */
    private WebResource.Builder getWebResourceBuilder(WebResource webResource, UsernamePasswordCredentials credentials) {
        return credentials != null ? webResource.header("Authorization", credentials.getBase64Encoded())
                : webResource.getRequestBuilder();
    }

    private Era sendRequest(WebResource.Builder webResourceBuilder, String method)
            throws EraException {

        try {
            // The method argument is the HTTP verb name such as "GET" or "DELETE"; the reply is
            // read as a raw ClientResponse so its status can be checked before any body is parsed.
            ClientResponse response = webResourceBuilder.method(method, ClientResponse.class);

            // 404 and 204 are checked here, before EraResponseProcessor, so callers get
            // ApplicationNotFound and NoContentException; every other status, OK included, goes to
            // processEraResponse, which returns the Era body only for 200.
            switch (response.getClientResponseStatus()) {
                case NOT_FOUND:
                    throw new ApplicationNotFound();

                case NO_CONTENT:
                    throw new NoContentException();
            }

            return EraResponseProcessor.processEraResponse(response);
        } catch (RuntimeException e) {
            // Runtime failures from Jersey, such as a connection error or a body that cannot be
            // unmarshalled into Era, are reported as EraConnectException carrying the cause.
            throw new EraConnectException(e);
        }
    }

    /**
     * Same status handling as sendRequest, but a 200 is only checked and its body is never read;
     * used for commands whose success carries no payload.
     */
    private void sendRequestNoEra(WebResource.Builder webResourceBuilder, String method)
            throws EraException {

        try {
            ClientResponse response = webResourceBuilder.method(method, ClientResponse.class);

            switch (response.getClientResponseStatus()) {
                case NOT_FOUND:
                    throw new ApplicationNotFound();
                case NO_CONTENT:
                    throw new NoContentException();
            }

            EraResponseProcessor.processEmptyResponse(response);
        } catch (RuntimeException e) {
            throw new EraConnectException(e);
        }
    }

    @Override
    public Era getApplications(String deviceUrl, UsernamePasswordCredentials credentials)
            throws EraException {

        WebResource webResource = getWebResource(deviceUrl);
        logger.debug("Sending : {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);
        return sendRequest(webResourceBuilder, "GET");
    }

    @Override
    public Era getApplicationInfo(String deviceUrl, String applicationId,
                                  UsernamePasswordCredentials credentials)
            throws EraException {

        // Targets the single application resource, so id "app1" gives .../era/applications/app1.
        WebResource webResource = getWebResource(deviceUrl).path(applicationId);
        logger.debug("Sending : {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);
        return sendRequest(webResourceBuilder, "GET");
    }

    @Override
    public Era getActivationRequest(String deviceUrl, String applicationId, String lsn,
                                    UsernamePasswordCredentials credentials)
            throws EraException {

        // Appends license/request beneath the application id and passes the LSN as the lsn query
        // parameter.
        WebResource webResource = getWebResource(deviceUrl)
                .path(applicationId)
                .path("license/request")
                .queryParam("lsn", lsn);

        logger.debug("Sending : {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);
        return sendRequest(webResourceBuilder, "GET");
    }

    @Override
    public void installActivationKey(String deviceUrl, String applicationId, String activationKey,
                                     String lsn, UsernamePasswordCredentials credentials)
            throws EraException {

        // POST to .../{applicationId}/license/key with the activation key and LSN sent as query
        // parameters rather than in a body; a 200 counts as success whatever it contains.
        WebResource webResource = getWebResource(deviceUrl)
                .path(applicationId)
                .path("license/key")
                .queryParam("activationKey", activationKey)
                .queryParam("lsn", lsn);

        logger.debug("Sending : {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);
        sendRequestNoEra(webResourceBuilder, "POST");
    }

    @Override
    public Era getActivationReturn(String deviceUrl, String applicationId,
                                   UsernamePasswordCredentials credentials)
            throws EraException {

        WebResource webResource = getWebResource(deviceUrl).path(applicationId).path("license");
        logger.debug("Sending : {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);
        // The DELETE on the application's license resource returns an Era body, so sendRequest is
        // used rather than sendRequestNoEra; a 204 reply surfaces as NoContentException.
        return sendRequest(webResourceBuilder, "DELETE");
    }

    @Override
    public void startApplication(String deviceUrl, String applicationId,
                                 UsernamePasswordCredentials credentials)
            throws EraException {

        WebResource webResource = getWebResource(deviceUrl);
        // The action is chosen by the "do" query parameter, giving PUT
        // .../{applicationId}?do=start.
        webResource = webResource.path(applicationId).queryParam("do", "start");

        logger.debug("Sending: {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);
        try {
            sendRequestNoEra(webResourceBuilder, "PUT");
        } catch (NoContentException e) {
            logger.debug("Application has been already started");
            throw new ApplicationAlreadyStarted();
        }
    }

    @Override
    public void stopApplication(String deviceUrl, String applicationId,
                                UsernamePasswordCredentials credentials)
            throws EraException {

        WebResource webResource = getWebResource(deviceUrl);
        webResource = webResource.path(applicationId).queryParam("do", "stop");

        logger.debug("Sending: {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);
        try {
            sendRequestNoEra(webResourceBuilder, "PUT");
        } catch (NoContentException e) {
            logger.debug("Application has been stopped already");
            throw new ApplicationAlreadyStopped();
        }
    }

    @Override
    public Era installApplications(String deviceUrl, File file, List<String> applicationIds,
                                   UsernamePasswordCredentials credentials) throws EraException {
        WebResource webResource = getWebResource(deviceUrl);

        MultivaluedMap<String, String> params = new MultivaluedMapImpl();
        // The package file is sent as a single octet-stream part named by PAR_MULTIPART_NAME.
        MultiPart multiPart = new MultiPart()
                .bodyPart(new FileDataBodyPart(PAR_MULTIPART_NAME, file, MediaType.APPLICATION_OCTET_STREAM_TYPE));

        // Each id becomes a repeated appid query parameter, so ["a", "b"] yields ?appid=a&appid=b;
        // an empty list sends no appid parameter at all.
        for (String appId : applicationIds) {
            params.add("appid", appId);
        }

        webResource = webResource.queryParams(params);

        logger.debug("Sending: {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);

        // The status is read here instead of through EraResponseProcessor: 200 returns the Era
        // body, 500 yields OperationFailedException when the body parses as Era and
        // UnsupportedResponse when it does not, and any other status, 401, 403, 404 and 204
        // included, yields UnsupportedResponse.
        try {
            ClientResponse response = webResourceBuilder
                    .type("multipart/form-data")
                    .post(ClientResponse.class, multiPart);

            switch (response.getClientResponseStatus()) {
                case OK:
                    return response.getEntity(Era.class);
                case INTERNAL_SERVER_ERROR:
                    Era era;
                    try {
                        era = response.getEntity(Era.class);
                    } catch (RuntimeException e) {
                        throw new UnsupportedResponse(ClientUtils.responseToString(response));
                    }
                    throw new OperationFailedException(era);
                default:
                    throw new UnsupportedResponse(ClientUtils.responseToString(response));
            }
        } catch (RuntimeException e) {
            throw new EraConnectException(e);
        }
    }

    @Override
    public void uninstallApplication(String deviceUrl, String applicationId,
                                     UsernamePasswordCredentials credentials)
            throws EraException {

        WebResource webResource = getWebResource(deviceUrl).path(applicationId);
        logger.debug("Sending: {}", webResource.toString());
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(webResource, credentials);
        // DELETE on the application resource; 404 becomes ApplicationNotFound and 204 becomes
        // NoContentException, as in the other commands.
        sendRequestNoEra(webResourceBuilder, "DELETE");
    }
}
