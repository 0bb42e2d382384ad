/*
 * STAND-IN for a Samsung network printer, which this machine does not have: a plain device on this machine that
 * answers the printer's protocols from its settings, with no printer logic. Settings (a properties file):
 *   host           address to listen on (default 127.0.0.1; several printers may use 127.0.0.x)
 *   http.port      port of the printer's web service (default 0 = a free port)
 *   era.user, era.password   Basic credentials of the ERA service (no check when era.user is unset)
 *   ews.user, ews.password, firmware.image   the firmware upload of the web service: see FirmwareService
 *   serial         the printer's serial number
 *   snmp.port      UDP port of the SNMP agent (161 for discovery, 0 = a free port; no agent when unset);
 *                  snmp.* keys of the agent (communities, SNMPv3 user, OID table file): see SnmpAgent
 *   raw.port       TCP port of its raw print port, where it takes fonts, forms and macros (9100, where a program finds
 *                  it; no file storage when unset): see StorageService
 *   slp.port       UDP port on which it answers SLP requests for service:printer with the URL of its web service,
 *                  service:printer:http://<host>:<http port> (427 for discovery; no SLP when unset); the stubs-jslp
 *                  system property net.slp.multicastAddress names the multicast group it joins
 */
package stubs.printer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import ch.ethz.iks.slp.Advertiser;
import ch.ethz.iks.slp.ServiceLocationException;
import ch.ethz.iks.slp.ServiceURL;

import com.sun.net.httpserver.HttpServer;

public class PrinterStandIn {

    private final Properties settings;
    private HttpServer http;
    private SnmpAgent snmp;
    private Advertiser slp;
    private StorageService storage;

    public PrinterStandIn(Properties settings) {
        this.settings = settings;
    }

    public static PrinterStandIn fromFile(File file) throws IOException {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        return new PrinterStandIn(settings);
    }

    public String getHost() {
        return settings.getProperty("host", "127.0.0.1");
    }

    public PrinterStandIn start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(getHost(),
                Integer.parseInt(settings.getProperty("http.port", "0"))), 0);
        http.createContext(EraService.ROOT, new EraService(settings.getProperty("era.user"),
                settings.getProperty("era.password"), settings.getProperty("serial", "")));
        http.createContext(FirmwareService.PATH, new FirmwareService(settings));
        EwsConfigService.hook(http, settings);
        http.start();
        if (settings.getProperty("snmp.port") != null) {
            snmp = new SnmpAgent(getHost(), settings);
            snmp.start();
        }
        if (settings.getProperty("raw.port") != null) {
            storage = new StorageService(getHost(), Integer.parseInt(settings.getProperty("raw.port")), http, snmp);
        }
        if (settings.getProperty("slp.port") != null) {
            try {
                slp = new Advertiser(Integer.parseInt(settings.getProperty("slp.port")));
                slp.register(new ServiceURL("service:printer:" + getHttpUrl(), -1), new Hashtable<String, Object>());
            } catch (ServiceLocationException e) {
                throw new IOException(e);
            }
        }
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (snmp != null) {
            snmp.stop();
        }
        if (slp != null) {
            slp.close();
        }
        if (storage != null) {
            storage.stop();
        }
    }

    public SnmpAgent getSnmpAgent() {
        return snmp;
    }

    /** Base URL of the printer's web service, e.g. http://127.0.0.1:8080 */
    public String getHttpUrl() {
        return "http://" + getHost() + ":" + http.getAddress().getPort();
    }

    /** Arguments: one settings file per printer. */
    public static void main(String[] args) throws IOException {
        List<PrinterStandIn> printers = new ArrayList<PrinterStandIn>();
        for (String arg : args) {
            PrinterStandIn printer = fromFile(new File(arg)).start();
            printers.add(printer);
            System.out.println("Printer stand-in " + arg + ": web service at " + printer.getHttpUrl());
        }
    }
}
