/*
 * STAND-IN for the file storage of a Samsung printer (fonts, forms and macros), part of the printer stand-in, answering
 * 013's DeviceStorage. It keeps the files that come to its raw print port (setting raw.port, which a
 * program finds at 9100; no file storage when unset) after a PJL download
 * command (FSDOWNLOADFONT, FSDOWNLOADMACRO, PSDOWNLOADFONT, PSDOWNLOADFORM; the SIZE bytes that follow it), lists them
 * in the SNMP table storageFiles that 013's NewSamsung.xml assigns (when the printer has an SNMP agent), returns one
 * to a multipart POST to the web service's root (parts FileName, FileType, FontMacroId) and deletes one on
 * POST /DSMDeletefiles.cgi (the same parts; 404 when it has no such file). A file is listed with its type (1 PS font,
 * 2 PS form, 3 PCL font, 4 PCL macro), its name (NAME of the command; for a PCL font the name in its font header,
 * 16 bytes at 48 of the descriptor after ESC)s<n>W), its key (the number after ESC*c or ESC&f at its start; 0 for
 * PostScript) and as temporary (2). There is no printer logic: nothing is printed or checked.
 */
package stubs.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StorageService implements HttpHandler {

    public static final OID TABLE = new OID("1.3.6.1.4.1.236.11.5.11.53.64.1.1");

    private static final Pattern COMMAND = Pattern.compile(
            "@PJL (PSDOWNLOADFONT|PSDOWNLOADFORM|FSDOWNLOADFONT|FSDOWNLOADMACRO)(?: NAME=(\\S*))? SIZE=(\\d+)"
            + "(?: CHECKSUM=\\d+\r\n)?");
    private static final List<String> TYPES = Arrays.asList(
            "", "PSDOWNLOADFONT", "PSDOWNLOADFORM", "FSDOWNLOADFONT", "FSDOWNLOADMACRO");
    private static final Pattern KEY = Pattern.compile("^\u001b[*&][cf](\\d+)");
    private static final Pattern FONT_HEADER = Pattern.compile("\u001b\\)s\\d+W");
    private static final Pattern PART = Pattern.compile("name=\"(\\w+)\".*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);

    /** a stored file: type, name, key and content */
    private static class StoredFile {
        int type;
        String name;
        int key;
        byte[] content;
    }

    private final List<StoredFile> files = new ArrayList<StoredFile>();
    private final SnmpAgent snmp;
    private final ServerSocket rawPort;

    /** Serves the web service's root and /DSMDeletefiles.cgi and starts listening at the raw port of that host. */
    public StorageService(String host, int port, HttpServer http, SnmpAgent snmp) throws IOException {
        this.snmp = snmp;
        rawPort = new ServerSocket(port, 0, InetAddress.getByName(host));
        http.createContext("/", this);
        http.createContext("/DSMDeletefiles.cgi", this);
        Thread thread = new Thread("raw print port " + host) {
            @Override
            public void run() {
                receive();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            rawPort.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void receive() {
        while (!rawPort.isClosed()) {
            try {
                Socket socket = rawPort.accept();
                try {
                    store(readAll(socket.getInputStream()));
                } finally {
                    socket.close();
                }
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private synchronized void store(byte[] job) {
        String text = new String(job, StandardCharsets.ISO_8859_1);
        Matcher command = COMMAND.matcher(text);
        if (!command.find()) {
            return;
        }
        StoredFile file = new StoredFile();
        file.type = TYPES.indexOf(command.group(1));
        file.content = new byte[Math.min(Integer.parseInt(command.group(3)), job.length - command.end())];
        System.arraycopy(job, command.end(), file.content, 0, file.content.length);
        String content = new String(file.content, StandardCharsets.ISO_8859_1);
        file.name = command.group(2) == null ? "" : command.group(2);
        Matcher header = FONT_HEADER.matcher(content);
        if (file.type == 3 && header.find() && header.end() + 64 <= content.length()) {
            file.name = content.substring(header.end() + 48, header.end() + 64).split("\u0000")[0].trim();
        }
        Matcher key = KEY.matcher(content);
        file.key = key.find() ? Integer.parseInt(key.group(1)) : 0;
        files.add(file);
        list();
    }

    /** writes the files into the SNMP table */
    private void list() {
        if (snmp == null) {
            return;
        }
        snmp.put(TABLE, null);
        for (int row = 1; row <= files.size(); row++) {
            StoredFile file = files.get(row - 1);
            snmp.put(new OID(TABLE + ".2." + row), new OctetString(file.name));
            snmp.put(new OID(TABLE + ".3." + row), new Integer32(file.type));
            snmp.put(new OID(TABLE + ".4." + row), new Integer32(file.key));
            snmp.put(new OID(TABLE + ".5." + row), new Integer32(2));
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Matcher part = PART.matcher(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1));
            String name = null;
            String type = null;
            String key = null;
            while (part.find()) {
                if ("FileName".equals(part.group(1))) {
                    name = part.group(2);
                } else if ("FileType".equals(part.group(1))) {
                    type = part.group(2);
                } else if ("FontMacroId".equals(part.group(1))) {
                    key = part.group(2);
                }
            }
            StoredFile found = null;
            for (StoredFile file : files) {
                if (String.valueOf(file.type).equals(type) && file.name.equals(name)
                        && String.valueOf(file.key).equals(key)) {
                    found = file;
                }
            }
            if (!"POST".equals(exchange.getRequestMethod()) || found == null) {
                exchange.sendResponseHeaders(404, -1);
            } else if (exchange.getRequestURI().getPath().startsWith("/DSMDeletefiles.cgi")) {
                files.remove(found);
                list();
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, found.content.length);
                exchange.getResponseBody().write(found.content);
            }
        } finally {
            exchange.close();
        }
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
