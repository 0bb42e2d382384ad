package com.samsung.dpd.sirius.runtime;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Requests to the running program as a browser makes them, signed in with HTTP digest authentication (answering the
 * server's challenge; basic authentication when the server asks for it) when a login is given.
 */
public class Browser {

    private final String login;
    private final String password;
    /**
     * Counts the digest answers of this browser. Each answer carries a higher count as 8 hex
     * digits, e.g. the third one is sent as "00000003".
     */
    private int nc;

    /** the answer of the last request */
    public int status;
    public String body;
    public byte[] bytes;
    /** the session cookie the last answer set; sent back with the requests once set here */
    public String setCookie;
    public String cookie;
    public String location;

    public Browser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /** GET, or POST of the parameters (name, value, name, value ...) when there are any; returns the body */
    public String request(String path, String... parameters) throws Exception {
        if (parameters.length == 0) {
            return exchange(path, null, null);
        }
        StringBuilder form = new StringBuilder();
        // Parameters come in name, value pairs, and an odd count throws on the missing last value.
        // Only values are URL-encoded; names go as given.
        for (int i = 0; i < parameters.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(parameters[i]).append('=')
                    .append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
        }
        return exchange(path, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
    }

    /**
     * POST of a file as a browser's upload form sends it in the field of that name, with the other fields (name, value,
     * name, value ...); returns the body
     */
    public String upload(String path, String field, String fileName, byte[] content, String... parameters)
            throws Exception {
        StringBuilder fields = new StringBuilder();
        for (int i = 0; i < parameters.length; i += 2) {
            // Fields are written raw. The boundary "part" must appear in no name, value, file name
            // or file content, or the server splits the form there.
            fields.append("--part\r\nContent-Disposition: form-data; name=\"").append(parameters[i]).append("\"\r\n\r\n")
                    .append(parameters[i + 1]).append("\r\n");
        }
        fields.append("--part\r\nContent-Disposition: form-data; name=\"").append(field).append("\"; filename=\"")
                .append(fileName).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        form.write(fields.toString().getBytes("UTF-8"));
        form.write(content);
        form.write("\r\n--part--\r\n".getBytes("UTF-8"));
        return exchange(path, "multipart/form-data; boundary=part", form.toByteArray());
    }

    private String exchange(String path, String contentType, byte[] content) throws Exception {
        HttpURLConnection connection = send(path, null, contentType, content);
        // A 401 with a login leads to a second request, whose answer replaces status, body and the
        // other fields of the first.
        if (status == 401 && login != null) {
            String challenge = connection.getHeaderField("WWW-Authenticate");
            if (challenge.startsWith("Basic")) { // sign-in through a directory
                send(path, "Basic " + java.util.Base64.getEncoder().encodeToString((login + ":" + password)
                        .getBytes("UTF-8")), contentType, content);
                return body;
            }
            // A challenge without a quoted nonce is left whole by replaceAll.
            String nonce = challenge.replaceAll(".*nonce=\"([^\"]*)\".*", "$1");
            String count = String.format("%08x", ++nc);
            // The response is MD5 of HA1:nonce:nc:cnonce:qop:HA2. HA1 hashes login:realm:password
            // and HA2 hashes method:uri. The method is POST whenever content is sent, so realm,
            // count, cnonce and uri must match the header below exactly.
            String response = DigestUtils.md5Hex(DigestUtils.md5Hex(login + ":SyncThru:" + password) + ":" + nonce + ":"
                    + count + ":0a4f113b:auth:" + DigestUtils.md5Hex((content != null ? "POST:" : "GET:") + path));
            send(path, "Digest username=\"" + login + "\", realm=\"SyncThru\", nonce=\"" + nonce + "\", uri=\"" + path
                    + "\", response=\"" + response + "\", qop=auth, nc=" + count + ", cnonce=\"0a4f113b\"", contentType,
                    content);
        }
        return body;
    }

    private HttpURLConnection send(String path, String authorization, String contentType, byte[] content)
            throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Program.url(path)).openConnection();
        // Redirects are not followed, so the caller sees a 3xx status with its Location and any
        // Set-Cookie of that answer.
        connection.setInstanceFollowRedirects(false);
        connection.setReadTimeout(60000);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (content != null) {
            connection.setRequestProperty("Content-Type", contentType);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(content);
            out.close();
        }
        status = connection.getResponseCode();
        location = connection.getHeaderField("Location");
        setCookie = connection.getHeaderField("Set-Cookie");
        // getInputStream throws for 4xx and 5xx, so error bodies come from getErrorStream. That
        // may be null when there is no body, which leaves bytes empty.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                read.write(buffer, 0, n);
            }
            in.close();
        }
        bytes = read.toByteArray();
        body = new String(bytes, "UTF-8");
        return connection;
    }
}
