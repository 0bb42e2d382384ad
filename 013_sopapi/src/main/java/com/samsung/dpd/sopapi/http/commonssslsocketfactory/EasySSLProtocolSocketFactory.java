/*
 * Creates the TLS client sockets that commons-httpclient uses for HTTPS to devices. A single
 * SSLContext, built lazily on first use with a trust manager whose checks never throw, backs every
 * createSocket variant, so any server certificate chain is accepted. The variant taking connection
 * params is the only one that applies a connect timeout.
 */
package com.samsung.dpd.sopapi.http.commonssslsocketfactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * HTTPS socket factory that accepts the self-signed certificates of device web servers.
 */
public class EasySSLProtocolSocketFactory implements SecureProtocolSocketFactory {

    /**
     * Both check methods return without throwing, which is how an X509TrustManager accepts a
     * chain; getAcceptedIssuers returns an empty array, not null.
     */
    private static final TrustManager[] TRUST_ALL = {new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }};

    /**
     * Built once per factory instance and then shared by every socket it creates; read and written
     * only through the synchronized getter.
     */
    private SSLContext sslContext;

    /**
     * Synchronized so that two threads asking at once do not both build and init a context.
     */
    private synchronized SSLContext getSslContext() throws IOException {
        if (sslContext == null) {
            try {
                // "TLS" leaves the protocol version to the provider; null key managers mean no
                // client certificate is offered, and a null SecureRandom takes the default source.
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, TRUST_ALL, null);
            } catch (GeneralSecurityException e) {
                // The createSocket signatures may throw only IOException, so the security
                // exception is rethrown as one with its message.
                throw new IOException(e.getMessage());
            }
        }
        return sslContext;
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return getSslContext().getSocketFactory().createSocket(host, port, localAddress, localPort);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
                               HttpConnectionParams params) throws IOException {
        int timeout = params.getConnectionTimeout();
        // A timeout of 0 means none, so the plain path is used and the connect waits as long as
        // the platform allows.
        if (timeout == 0) {
            return createSocket(host, port, localAddress, localPort);
        }
        // An unconnected socket is needed so that binding and a timed connect can be done as
        // separate steps.
        Socket socket = getSslContext().getSocketFactory().createSocket();
        // A localPort of 0 lets the system pick a free port.
        socket.bind(new InetSocketAddress(localAddress, localPort));
        socket.connect(new InetSocketAddress(host, port), timeout);
        return socket;
    }

    public Socket createSocket(String host, int port) throws IOException {
        return getSslContext().getSocketFactory().createSocket(host, port);
    }

    /**
     * Layers TLS over an already open socket, such as one opened through a proxy; autoClose
     * decides whether closing the TLS socket also closes that one.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
