/*
 * STAND-IN for the ERA web service of a Samsung XOA printer (/era/applications): part of the printer stand-in.
 * It keeps the installed applications in memory, installs them from an uploaded PAR (a zip whose
 * META-INF/MANIFEST.MF names the application: Bundle-Name, Bundle-Version, Bundle-Vendor, Bundle-Description),
 * keeps their started/stopped state and checks Basic credentials. It holds no licence and accepts no activation key.
 */
package stubs.printer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class EraService implements HttpHandler {

    public static final String ROOT = "/era/applications";

    /** An application installed on the printer. */
    static class Application {
        String id, name, version, release, description, provider;
        String status = "DISABLED";
    }

    private final Map<String, Application> applications = new LinkedHashMap<String, Application>();
    private final String user;
    private final String password;
    private final String serialNumber;

    public EraService(String user, String password, String serialNumber) {
        this.user = user;
        this.password = password;
        this.serialNumber = serialNumber;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (user != null && !isAuthorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, null);
                return;
            }
            String rest = exchange.getRequestURI().getRawPath().substring(ROOT.length());
            List<String> path = new ArrayList<String>();
            for (String segment : rest.split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment, "UTF-8"));
                }
            }
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            synchronized (applications) {
                dispatch(exchange, exchange.getRequestMethod(), path, query);
            }
        } finally {
            exchange.close();
        }
    }

    private void dispatch(HttpExchange exchange, String method, List<String> path, Map<String, List<String>> query)
            throws IOException {
        if (path.isEmpty()) {
            if ("GET".equals(method)) {
                StringBuilder xml = new StringBuilder("<applications>");
                for (Application application : applications.values()) {
                    xml.append(applicationXml(application, infoXml(application)));
                }
                send(exchange, 200, era(xml.append("</applications>").toString()));
            } else if ("POST".equals(method)) {
                install(exchange, query.get("appid"));
            } else {
                send(exchange, 405, null);
            }
            return;
        }
        Application application = applications.get(path.get(0));
        if (application == null) {
            send(exchange, 404, null);
            return;
        }
        String sub = path.size() > 1 ? String.join("/", path.subList(1, path.size())) : "";
        if (sub.isEmpty() && "GET".equals(method)) {
            send(exchange, 200, era(applicationXml(application, infoXml(application))));
        } else if (sub.isEmpty() && "PUT".equals(method)) {
            String wanted = "start".equals(first(query, "do")) ? "ENABLED"
                    : "stop".equals(first(query, "do")) ? "DISABLED" : null;
            if (wanted == null) {
                send(exchange, 400, null);
            } else if (wanted.equals(application.status)) {
                send(exchange, 204, null);
            } else {
                application.status = wanted;
                send(exchange, 200, null);
            }
        } else if (sub.isEmpty() && "DELETE".equals(method)) {
            applications.remove(application.id);
            send(exchange, 200, null);
        } else if ("license/request".equals(sub) && "GET".equals(method)) {
            String request = Base64.getEncoder().encodeToString((application.id + ";" + first(query, "lsn") + ";"
                    + serialNumber).getBytes(StandardCharsets.UTF_8));
            send(exchange, 200, era(applicationXml(application,
                    "<activationKeyRequest>" + request + "</activationKeyRequest>")));
        } else if ("license/key".equals(sub) && "POST".equals(method)) {
            // only the licence server issues keys, and it refuses: no key is valid here
            send(exchange, 500, era(errorXml("E110", "The activation key is not valid")));
        } else if ("license".equals(sub) && "DELETE".equals(method)) {
            send(exchange, 500, era(errorXml("E111", "The application holds no activated licence")));
        } else {
            send(exchange, 405, null);
        }
    }

    private void install(HttpExchange exchange, List<String> appIds) throws IOException {
        Manifest manifest = null;
        byte[] par = multipartFile(exchange);
        if (par != null) {
            JarInputStream jar = new JarInputStream(new ByteArrayInputStream(par));
            manifest = jar.getManifest();
            jar.close();
        }
        if (manifest == null || appIds == null || appIds.isEmpty()) {
            send(exchange, 500, era(errorXml("E105", "The package is not a valid PAR")));
            return;
        }
        Attributes attributes = manifest.getMainAttributes();
        StringBuilder xml = new StringBuilder("<applications>");
        for (String appId : appIds) {
            Application application = new Application();
            application.id = appId;
            application.name = attributes.getValue("Bundle-Name");
            application.version = attributes.getValue("Bundle-Version");
            application.provider = attributes.getValue("Bundle-Vendor");
            application.description = attributes.getValue("Bundle-Description");
            application.release = attributes.getValue("Bundle-Release");
            applications.put(appId, application);
            xml.append(applicationXml(application, infoXml(application)));
        }
        send(exchange, 200, era(xml.append("</applications>").toString()));
    }

    private boolean isAuthorized(String authorization) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return expected.equals(authorization);
    }

    /** The content of the first file part of a multipart/form-data body. */
    static byte[] multipartFile(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("\r\n--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = readAll(exchange.getRequestBody());
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = indexOf(body, boundary, start);
        byte[] content = new byte[(end < 0 ? body.length : end) - start];
        System.arraycopy(body, start, content, 0, content.length);
        return content;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) throws IOException {
        Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
            }
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    private static String era(String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><era version=\"1.0\">" + content + "</era>";
    }

    private static String applicationXml(Application application, String content) {
        return "<application id=\"" + escape(application.id) + "\">" + content + "</application>";
    }

    private static String infoXml(Application application) {
        return "<applicationInfo><appRegId>0</appRegId><vendorRegId>0</vendorRegId>"
                + element("name", application.name) + element("version", application.version == null ? "" : application.version)
                + element("release", application.release) + element("description", application.description)
                + element("provider", application.provider) + "<type>CUSTOM</type><status>" + application.status
                + "</status></applicationInfo>";
    }

    private static String errorXml(String code, String description) {
        return "<error><code>" + code + "</code><description>" + escape(description) + "</description></error>";
    }

    private static String element(String name, String value) {
        return value == null ? "" : "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String xml) throws IOException {
        if (xml == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
