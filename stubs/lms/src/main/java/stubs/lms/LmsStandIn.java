/*
 * STAND-IN for the LMS licence server (Samsung's online licence activation service), which cannot be had here.
 * It answers every request under /lms/ with the LMS error response, HTTP 555 and
 * <ErrorResponse><errorcode>CODE</errorcode></ErrorResponse>: it always refuses, it never issues a key.
 */
package stubs.lms;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class LmsStandIn {

    /** The status by which LMS signals an error. */
    public static final int ERROR_STATUS = 555;

    private final HttpServer server;
    private volatile String errorCode;

    /**
     * @param address where to listen (port 0 picks a free one)
     * @param errorCode the LMS error code of every refusal, e.g. E305 (licence not found)
     */
    public LmsStandIn(InetSocketAddress address, String errorCode) throws IOException {
        this.errorCode = errorCode;
        server = HttpServer.create(address, 0);
        server.createContext("/lms/", this::refuse);
    }

    private void refuse(HttpExchange exchange) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ErrorResponse><errorcode>" + errorCode
                + "</errorcode></ErrorResponse>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(ERROR_STATUS, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public LmsStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL that the LMS client takes. */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Arguments: [port, default 8555] [error code, default E305]; listens on 127.0.0.1. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8555;
        String code = args.length > 1 ? args[1] : "E305";
        LmsStandIn lms = new LmsStandIn(new InetSocketAddress("127.0.0.1", port), code).start();
        System.out.println("LMS stand-in refusing with " + code + " at " + lms.getUrl());
    }
}
