/*
 * STAND-IN for the configuration files of a Samsung printer's web service, as 013's transactions and the batch
 * configuration of the core send them: part of the printer stand-in. It keeps what it receives, with no printer logic:
 *   POST /FileDownload.cgi, multipart: a CSV configuration (part csv_download, smb_serverList_csv_download,
 *        ftp_serverList_csv_download, pb_csv_download, fax2svr_serverList_csv_download) or a cloning file (part
 *        cloning_download) is kept under its part name; any other part (the firmware image) goes to FirmwareService
 *   POST /address.csv, /smb_serverList.csv, /ftp_serverList.csv, /phone_book.csv, /fax2svr_serverList.csv,
 *        /cloning.dlm: answers the file kept (empty when there is none)
 *   POST /RemoveADB.cgi, /RemoveS2fileSmbServer.cgi, /RemoveS2fileFtpServer.cgi, /RemoveFaxPhoneBook.cgi,
 *        /Settings/fax/RemoveFxFwdServer.cgi: forgets the CSV file
 *   POST /sws/app/addressbook/ImportIndividualABook.jsp, multipart: keeps the address book and answers
 *        {"success":true,"TotalCount":n,"ImportedCount":n}, n the number of its lines
 *   POST /sws/app/addressbook/ExportIndividualABook.jsp: answers the address book kept
 * Settings: ews.file.<part name> the file a part holds at the start, ews.addressbook the address book at the start
 * (its first line the model name). Credentials are not checked.
 */
package stubs.printer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class EwsConfigService implements HttpHandler {

    /** download path, part name of the upload, path that clears it */
    private static final String[][] FILES = {
            {"/address.csv", "csv_download", "/RemoveADB.cgi"},
            {"/smb_serverList.csv", "smb_serverList_csv_download", "/RemoveS2fileSmbServer.cgi"},
            {"/ftp_serverList.csv", "ftp_serverList_csv_download", "/RemoveS2fileFtpServer.cgi"},
            {"/phone_book.csv", "pb_csv_download", "/RemoveFaxPhoneBook.cgi"},
            {"/fax2svr_serverList.csv", "fax2svr_serverList_csv_download", "/Settings/fax/RemoveFxFwdServer.cgi"},
            {"/cloning.dlm", "cloning_download", null}};
    private static final String ADDRESS_BOOK = "/sws/app/addressbook/";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final FirmwareService firmware;
    private byte[] addressBook;

    /** Serves the web service's configuration files on the printer's web server, in front of its firmware upload. */
    public static void hook(HttpServer http, Properties settings) {
        EwsConfigService service = new EwsConfigService(settings);
        http.removeContext(FirmwareService.PATH);
        http.createContext(FirmwareService.PATH, service);
        http.createContext(ADDRESS_BOOK, service);
        for (String[] file : FILES) { // its own paths: the root is the file storage's
            http.createContext(file[0], service);
            if (file[2] != null) {
                http.createContext(file[2], service);
            }
        }
    }

    EwsConfigService(Properties settings) {
        firmware = new FirmwareService(settings);
        for (String[] file : FILES) {
            String content = settings.getProperty("ews.file." + file[1]);
            if (content != null) {
                files.put(file[1], content.getBytes(StandardCharsets.UTF_8));
            }
        }
        addressBook = settings.getProperty("ews.addressbook", "").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        exchange.setStreams(new ByteArrayInputStream(body), null);
        if (path.equals(FirmwareService.PATH)) {
            String part = partName(body);
            for (String[] file : FILES) {
                if (file[1].equals(part)) {
                    files.put(part, EraService.multipartFile(exchange));
                    send(exchange, "<html><body>OK</body></html>");
                    return;
                }
            }
            exchange.setStreams(new ByteArrayInputStream(body), null);
            firmware.handle(exchange);
            return;
        }
        if (path.equals(ADDRESS_BOOK + "ImportIndividualABook.jsp")) {
            addressBook = EraService.multipartFile(exchange);
            int lines = new String(addressBook, StandardCharsets.UTF_8).split("\r\n|\n").length;
            send(exchange, "{\"success\":true,\"TotalCount\":" + lines + ",\"ImportedCount\":" + lines + "}");
            return;
        }
        if (path.equals(ADDRESS_BOOK + "ExportIndividualABook.jsp")) {
            send(exchange, addressBook);
            return;
        }
        for (String[] file : FILES) {
            if (path.equals(file[0])) {
                byte[] content = files.get(file[1]);
                send(exchange, content == null ? new byte[0] : content);
                return;
            }
            if (path.equals(file[2])) {
                files.remove(file[1]);
                send(exchange, "<html><body>OK</body></html>");
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static String partName(byte[] body) {
        Matcher matcher = PART_NAME.matcher(new String(body, 0, Math.min(body.length, 1024),
                StandardCharsets.ISO_8859_1));
        return matcher.find() ? matcher.group(1) : null;
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        send(exchange, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
