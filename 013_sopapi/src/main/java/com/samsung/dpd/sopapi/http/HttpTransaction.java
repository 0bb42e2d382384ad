package com.samsung.dpd.sopapi.http;

import com.samsung.dpd.sopapi.attributes.Enabled;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.http.commonssslsocketfactory.EasySSLProtocolSocketFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.io.IOUtils;

public class HttpTransaction {

    /**
     * Name/value pair; doSendRequest adds each one as a form field of the POST body in list order,
     * so a repeated name is sent more than once.
     */
    public static class RequestParam {

        private final String name;
        private final String value;

        public RequestParam(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    private final static Logger logger = Logger.getLogger(HttpTransaction.class.getName());

    /**
     * One client shared by every request of this object; its host configuration and credential
     * state are set only in the constructor and are what relative HTTPS URLs resolve against.
     */
    private final HttpClient httpClient = new HttpClient();

    /**
     * Connection timeout in milliseconds, applied to the client's connection manager before each
     * file upload.
     */
    final static int DEFAULT_CONNECTION_TIMEOUT = 10000;
    final static int DEFAULT_HTTP_PORT = 80;
    final static int DEFAULT_HTTPS_PORT = 443;
    final static String TLS_ENABLED_SCHEME = "https";
    /**
     * Decides which base URL sendFile and sendRequest use, and whether they retry.
     */
    private final Enabled tlsEnabled;
    private final String tlsDisabledPath;
    /**
     * Relative prefix; HttpClient resolves a relative URL against the host configuration, so these
     * requests go out over HTTPS on the configured port.
     */
    private final String tlsEnabledPath;
    private final String hostName;

    /**
     * Overwritten by every send so that cancel reaches the request created most recently.
     */
    private PostMethod sendMethod;

    /**
     * Headers copied onto every later request; a HashMap keeps one value per name, so a repeated
     * name replaces the earlier value.
     */
    private final Map<String, String> requestHeader = new HashMap<String, String>();
    /**
     * Part settings applied to the file part in doSendFile; changing them affects only later
     * uploads.
     */
    private String partsContentCharset = "ISO-8859-1";
    private String partsContentTransferEncodingHeader = "binary";
    private String partsContentType = "application/octet-stream";

    public HttpTransaction(String hostname, int port, Boolean isTlsEnabled, String name, String password) {
        hostName = hostname;
        // https requests go by the relative tlsEnabledPath to this client's host configuration
        httpClient.getHostConfiguration().setHost(hostname, port,
                new Protocol(TLS_ENABLED_SCHEME, new EasySSLProtocolSocketFactory(), port));

        if (isTlsEnabled == null) {
            tlsEnabled = Enabled.NOT_SUPPORTED;
            logger.info(hostname + " EnableSecureTls property is Unknown");

        } else if (isTlsEnabled) {
            logger.info(hostname + " EnableSecureTls property is Enabled");
            tlsEnabled = Enabled.ENABLE;
        } else {
            logger.info(hostname + " EnableSecureTls property is Disabled");
            tlsEnabled = Enabled.DISABLE;
        }

        tlsDisabledPath = "http://" + hostname + ":" + port + "/";
        logger.fine(hostname + " tlsDisabledPath=" + tlsDisabledPath);
        tlsEnabledPath = "/";
        logger.fine(hostname + " tlsEnabledPath=" + tlsEnabledPath);
        // Credentials are stored only when a name is given; preemptive mode sends them with the
        // first request instead of waiting for a challenge.
        if (name != null) {
            UsernamePasswordCredentials creds = new UsernamePasswordCredentials(name, password);
            httpClient.getState().setCredentials(new AuthScope(hostname, port), creds);
            httpClient.getParams().setAuthenticationPreemptive(true);
            logger.fine(hostname + " credentials set");
        }

    }

    public HttpTransaction(String hostname, Ews ews, String name, String password) {
        hostName = hostname;
        int tlsDisabledPort = DEFAULT_HTTP_PORT;
        int tlsEnabledPort = DEFAULT_HTTPS_PORT;
        // A missing Ews object and a missing flag both lead to NOT_SUPPORTED with the default
        // ports.
        if (ews == null) {
            logger.info(hostname + " EnableSecureTls property is Disabled");
            tlsEnabled = Enabled.NOT_SUPPORTED;
        } else if (ews.getEnableSecureTls() == null) {
            tlsEnabled = Enabled.NOT_SUPPORTED;
            logger.info(hostname + " EnableSecureTls property is Not Supported");
        } else {
            logger.fine(hostname + " EnableSecureTls property is present on the device");
            tlsEnabled = ews.getEnableSecureTls();
            switch (tlsEnabled) {
                case DISABLE:
                case NOT_SUPPORTED:
                    if (ews.getPort() != null) {
                        tlsDisabledPort = ews.getPort();
                    }
                    break;
                case ENABLE:
                    if (ews.getSecureTlsPort() != null) {
                        tlsEnabledPort = ews.getSecureTlsPort();
                    }
                    logger.info(hostname + " EnableSecureTls froperty is Enabled");
                    break;
                default:
                    break;
            }
        }

        // https requests go by the relative tlsEnabledPath to this client's host configuration
        httpClient.getHostConfiguration().setHost(hostname, tlsEnabledPort,
                new Protocol(TLS_ENABLED_SCHEME, new EasySSLProtocolSocketFactory(), tlsEnabledPort));
        tlsDisabledPath = "http://" + hostname + ":" + tlsDisabledPort + "/";
        tlsEnabledPath = "/";
        logger.fine(hostname + " tlsDisabledPath=" + tlsDisabledPath);
        logger.fine(hostname + " tlsEnabledPath=" + tlsEnabledPath);

        // Registered for both ports because the NOT_SUPPORTED fallback can reach either of them.
        if (name != null) {
            UsernamePasswordCredentials creds = new UsernamePasswordCredentials(name, password);
            httpClient.getState().setCredentials(new AuthScope(hostname, tlsDisabledPort), creds);
            httpClient.getState().setCredentials(new AuthScope(hostname, tlsEnabledPort), creds);
            httpClient.getParams().setAuthenticationPreemptive(true);
            logger.fine(hostname + " credentials set");
        }
    }

    /**
     * Uploads the stream as a file part to base + path and returns the response body only for
     * status 200. size must be non-null and should equal the stream's length, since it is declared
     * as the part length. Any other final status, including a 404 after the fallback, raises
     * TransactionException.HttpException with that status.
     */
    protected String sendFile(String path, final String fileName, final InputStream stream, final Long size) throws TransactionException {
        try {
            SendResult sendResult;
            // The default label shares the NOT_SUPPORTED branch, so any other enum value also gets
            // the HTTP-then-HTTPS fallback.
            switch (tlsEnabled) {
                default:
                case NOT_SUPPORTED:
                    // the retry sends the content again: read it once for both (and close it, as a sent part is)
                    byte[] content = IOUtils.toByteArray(stream);
                    stream.close();
                    sendResult = doSendFile(fileName, new ByteArrayInputStream(content), size, tlsDisabledPath + path);
                    // Only a 404 triggers the HTTPS retry; any other status from the HTTP attempt
                    // is reported directly.
                    if (sendResult.getStatus() == HttpStatus.SC_NOT_FOUND) {
                        sendResult = doSendFile(fileName, new ByteArrayInputStream(content), size, tlsEnabledPath + path);
                    }

                    break;

                case DISABLE:
                    // The caller's stream goes straight into the part and is read once, without
                    // buffering.
                    sendResult = doSendFile(fileName, stream, size, tlsDisabledPath + path);
                    break;
                case ENABLE:
                    sendResult = doSendFile(fileName, stream, size, tlsEnabledPath + path);
                    break;
            }

            // This TransactionException is not an IOException, so it passes the catch blocks below
            // unchanged.
            if (sendResult.getStatus() != HttpStatus.SC_OK) {
                throw new TransactionException.HttpException(sendResult.getStatus());
            } else
                return sendResult.getResponse();

        } catch (HttpException ex) {
            // commons-httpclient's HttpException extends IOException, so it must be caught first;
            // it becomes the recoverable variant, and any other I/O failure becomes the
            // unrecoverable one.
            throw new TransactionException.HttpExceptionRecoverable(ex);
        } catch (IOException ex) {
            throw new TransactionException.HttpExceptionUnrecoverable(ex);
        }

    }

    /**
     * Posts the parameters as a form to base + path and returns the body without checking the
     * status, so an error page comes back like any other body. In the fallback branch the HTTPS
     * retry happens only when the HTTP response has no body (null), not on an error status.
     */
    protected String sendRequest(String path, List<RequestParam> requestParams) throws TransactionException {
        try {
            String response;
            switch (tlsEnabled) {
                default:
                case NOT_SUPPORTED:
                    response = doSendRequest(tlsDisabledPath + path, requestParams);
                    if (response == null) {
                        response = doSendRequest(tlsEnabledPath + path, requestParams);
                    }
                    break;

                case DISABLE:
                    response = doSendRequest(tlsDisabledPath + path, requestParams);
                    break;
                case ENABLE:
                    response = doSendRequest(tlsEnabledPath + path, requestParams);
                    break;
            }

            // Can be null when the last attempt returned no body.
            return response;
        } catch (HttpException ex) {
            throw new TransactionException.HttpExceptionRecoverable(ex);
        } catch (IOException ex) {
            throw new TransactionException.HttpExceptionUnrecoverable(ex);
        }
    }

    /**
     * A null list sends no parameters; every stored header is added before the method runs on the
     * shared client.
     */
    private String doSendRequest(String url, List<RequestParam> requestParams) throws IOException {
        String response = null;

        logger.fine(hostName + " The request to " + url);

        sendMethod = new PostMethod(url);
        try {
            if (requestParams != null) {
                for (RequestParam requestParam : requestParams) {
                    sendMethod.addParameter(requestParam.getName(), requestParam.getValue());
                }
            }

            if (!requestHeader.isEmpty()) {
                for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
                    sendMethod.addRequestHeader(entry.getKey(), entry.getValue());

                }

            }

            HttpClient client = getHttpClient();
            client.executeMethod(sendMethod);
            // The body must be read before releaseConnection in the finally block discards the
            // unread response.
            response = sendMethod.getResponseBodyAsString();

        } finally {
            // Runs even when execution throws, returning the connection to the manager; the
            // exception then propagates.
            sendMethod.releaseConnection();
        }

        return response;
    }

    /**
     * Holds the status together with the body so sendFile can pick the 404 fallback and the error
     * exception from the status.
     */
    static class SendResult {

        private int status;
        private String response;

        public SendResult(int status, String response) {
            this.status = status;
            this.response = response;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }

    }

    /**
     * Sends one file as a multipart POST and returns its status and body. The PartSource returns
     * the same stream on every call, so the body can be written only once. A retry needs a new
     * stream, which sendFile's fallback supplies.
     */
    private SendResult doSendFile(final String fileName, final InputStream stream, final Long size, String url)
            throws IOException {
        logger.info(hostName + " send " + fileName + " to " + url);

        sendMethod = new PostMethod(url);
        // With Expect: 100-continue the server can reject the request, for example over
        // authentication, before the body is streamed.
        sendMethod.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, true);
        sendMethod.setDoAuthentication(true);
        try {
            FilePart part = new FilePart(fileName, new PartSource() {

                @Override
                public long getLength() {
                    // Unboxes size, so a null size throws NullPointerException when the length is
                    // read.
                    return size;
                }

                @Override
                public String getFileName() {
                    return fileName;
                }

                @Override
                public InputStream createInputStream() throws IOException {
                    return stream;
                }
            });

            part.setCharSet(partsContentCharset);
            part.setTransferEncoding(partsContentTransferEncodingHeader);
            part.setContentType(partsContentType);
            Part[] parts = {part};

            sendMethod.setRequestEntity(new MultipartRequestEntity(parts, sendMethod.getParams()));
            HttpClient client = httpClient;
            // Set on the shared connection manager, so it stays in force for any later request on
            // this client.
            client.getHttpConnectionManager().getParams().setConnectionTimeout(DEFAULT_CONNECTION_TIMEOUT);

            if (!requestHeader.isEmpty()) {
                for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
                    sendMethod.addRequestHeader(entry.getKey(), entry.getValue());

                }
            }
            int status = client.executeMethod(sendMethod);
            String response = sendMethod.getResponseBodyAsString();

            return new SendResult(status, response);
        } finally {
            sendMethod.releaseConnection();
        }
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Replaces any earlier value for the same name; the header goes on every later request.
     */
    public void addRequestHeader(String header, String val) {
        requestHeader.put(header, val);
    }

    /**
     * Copies all entries; names already present take the values from the given map.
     */
    public void addRequestHeaders(Map<String, String> headers) {
        requestHeader.putAll(headers);
    }

    public String getPartsContentCharset() {
        return partsContentCharset;
    }

    public void setPartsContentCharset(String partsContentCharset) {
        this.partsContentCharset = partsContentCharset;
    }

    public String getPartsContentTransferEncodingHeader() {
        return partsContentTransferEncodingHeader;
    }

    public void setPartsContentTransferEncodingHeader(String partsContentTransferEncodingHeader) {
        this.partsContentTransferEncodingHeader = partsContentTransferEncodingHeader;
    }

    public String getPartsContentType() {
        return partsContentType;
    }

    public void setPartsContentType(String partsContentType) {
        this.partsContentType = partsContentType;
    }

    public String getHostName() {
        return hostName;
    }

    /**
     * Aborts the method stored by the latest send; before any send the field is null and nothing
     * happens.
     */
    public void cancel() {
        if (sendMethod != null) {
            sendMethod.abort();
        }

    }

}
