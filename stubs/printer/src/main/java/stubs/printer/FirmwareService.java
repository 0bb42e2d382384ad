/*
 * STAND-IN for the firmware upload of a Samsung printer's web service (POST /FileDownload.cgi, multipart, the image in
 * the part file_download): part of the printer stand-in. It checks Basic credentials (settings ews.user and
 * ews.password; no check when ews.user is unset) and keeps the image it received in the file that the setting
 * firmware.image names (default firmware-<host>.bin). There is no printer logic: the printer does not restart and its
 * firmware versions (SNMP table) stay as they are.
 */
package stubs.printer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class FirmwareService implements HttpHandler {

    public static final String PATH = "/FileDownload.cgi";

    private final String user;
    private final String password;
    private final String imageFile;

    public FirmwareService(Properties settings) {
        user = settings.getProperty("ews.user");
        password = settings.getProperty("ews.password");
        imageFile = settings.getProperty("firmware.image",
                "firmware-" + settings.getProperty("host", "127.0.0.1") + ".bin");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String expected = "Basic " + Base64.getEncoder().encodeToString(
                    (user + ":" + password).getBytes(StandardCharsets.UTF_8));
            if (user != null && !expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            byte[] image = EraService.multipartFile(exchange);
            if (!"POST".equals(exchange.getRequestMethod()) || image == null) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            OutputStream out = new FileOutputStream(imageFile);
            try {
                out.write(image);
            } finally {
                out.close();
            }
            byte[] body = "<html><body>OK</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }
}
