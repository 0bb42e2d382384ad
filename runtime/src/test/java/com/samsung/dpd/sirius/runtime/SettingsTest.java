/*
 * Exercises the settings endpoints of the running program through an admin Browser and the json
 * and run helpers of DevicesTest. Each test changes a setting and then checks its effect from
 * outside: a message received by a local GreenMail SMTP server, the certificate presented on an
 * HTTPS port opened for the check, the duration of a device read under a given SNMP timeout, calls
 * reaching proxy cleaner services, or this host in the server list. HTTPS, SNMP and retention
 * settings that a test changes are put back in finally blocks, and the devices and services it
 * adds are removed. Names, serials and files carry the RUN suffix, so repeated runs against the
 * same program and database do not collide.
 */
package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static com.samsung.dpd.sirius.runtime.DevicesTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.osgi.framework.ServiceRegistration;

import stubs.printer.PrinterStandIn;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The system settings pages against the running program: the test e-mail through a GreenMail SMTP server on this
 * machine, HTTPS certificates (self-signed, requested and signed by a keytool CA, uploaded PFX) served on a free
 * port, the SNMP defaults, database cleaning and the SyncThru servers found over SLP.
 */
public class SettingsTest {

    /**
     * Suffix that keeps common names, serials and file names distinct between runs: the clock in
     * milliseconds modulo 1000000, so 1234567890123 gives 890123.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    /**
     * Shared signed-in client for the requests whose answer is a page or an upload result; it uses
     * the seed administrator's credentials.
     */
    private static final Browser admin = new Browser("admin", "admin");

    /**
     * Gets an unused port by binding to port 0 and reading the port the OS assigned, then releases
     * it so the program or GreenMail can bind it.
     */
    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test
    public void testEmailArrivesAtTheSmtpServer() throws Exception {
        int port = freePort();
        // GreenMail SMTP server bound to loopback on the free port; the form below points the
        // program at it.
        GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            // Form fields of the test-send endpoint as name/value pairs; testSend is the recipient
            // address.
            String[] settings = {"server", "127.0.0.1", "port", "" + port, "fromAddress", "sirius@example.com",
                    "testSend", "admin@example.com"};
            JSONObject sent = json("/core/settings/testemailsettings.djs", settings);
            assertTrue(sent.toString(), sent.getBoolean("success"));
            assertEquals("A test message was sent to admin@example.com", sent.getString("response"));
            // Waits up to 10 seconds for one message, because delivery can finish after the
            // endpoint has answered.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            jakarta.mail.internet.MimeMessage message = smtp.getReceivedMessages()[0];
            assertEquals("sirius@example.com", message.getFrom()[0].toString());
            assertEquals("admin@example.com", message.getAllRecipients()[0].toString());
            assertEquals("SyncThru test message", message.getSubject());
            assertEquals("This message was sent to test the e-mail settings of SyncThru.",
                    GreenMailUtil.getBody(message));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound.
            smtp.stop();
        }
        // A second free port with nothing listening on it: the send now fails, and the error
        // carries code 19000.
        JSONObject refused = json("/core/settings/testemailsettings.djs", "server", "127.0.0.1", "port",
                "" + freePort(), "fromAddress", "sirius@example.com", "testSend", "admin@example.com");
        assertFalse(refused.getBoolean("success"));
        assertEquals(refused.toString(), 19000, refused.getJSONObject("errors").getInt("code"));
    }

    @Test
    public void selfSignedCertificateIsServedOnHttps() throws Exception {
        // validFrom is today's date in the test's time zone, in the yyyy-MM-dd form the endpoint
        // takes.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(json("/core/settings/createselfsignedcertificate.djs", "commonName", "self-" + RUN, "organization",
                "H7", "country", "KR", "validFrom", today, "validTo", "2099-12-31").getBoolean("success"));
        JSONObject shown = json("/core/settings/getcertificate.djs").getJSONObject("data");
        // The page shows the subject with ", " between attributes, while getName() below returns
        // the RFC 2253 form without spaces, so the two expected strings differ.
        assertEquals("CN=self-" + RUN + ", O=H7, C=KR", shown.getString("Subject"));
        assertEquals("2099-12-31", shown.getString("ValidTo"));

        // Turns HTTPS on with the certificate just created and reads the certificate the server
        // presents.
        X509Certificate served = servedCertificate();
        assertEquals("CN=self-" + RUN + ",O=H7,C=KR", served.getSubjectX500Principal().getName());
    }

    @Test
    public void requestedCertificateSignedByACaIsServed() throws Exception {
        assertTrue(json("/core/settings/createcertificaterequest.djs", "commonName", "request-" + RUN)
                .getBoolean("success"));
        // The page returns the pending request as PEM text, the form keytool reads with -infile.
        String request = admin.request("/core/settings/getcertificaterequest.html");
        assertTrue(request, request.startsWith("-----BEGIN CERTIFICATE REQUEST-----"));

        File ca = new File("ca-" + RUN + ".p12");
        File csr = new File("request-" + RUN + ".csr");
        File signed = new File("signed-" + RUN + ".pem");
        Files.write(csr.toPath(), request.getBytes("US-ASCII"));
        // Creates the CA key pair in a new PKCS12 keystore; -gencert then signs the request with
        // it and writes the certificate in PEM form (-rfc).
        keytool("-genkeypair", "-alias", "ca", "-dname", "CN=H7 CA", "-keyalg", "RSA", "-keystore", ca.getPath(),
                "-storetype", "PKCS12", "-storepass", "secret");
        keytool("-gencert", "-alias", "ca", "-keystore", ca.getPath(), "-storepass", "secret", "-infile",
                csr.getPath(), "-outfile", signed.getPath(), "-rfc");
        // Uploads the signed certificate so it is paired with the key kept from the request.
        assertTrue(JSONObject.fromObject(admin.upload("/core/settings/uploadcertificaterequest.djs", "file",
                signed.getName(), Files.readAllBytes(signed.toPath()))).getBoolean("success"));

        X509Certificate served = servedCertificate();
        assertEquals("CN=request-" + RUN, served.getSubjectX500Principal().getName());
        // The issuer is the keytool CA, which shows that the server presents the signed
        // certificate and not a self-signed one.
        assertEquals("CN=H7 CA", served.getIssuerX500Principal().getName());
        // the request was used: a second certificate has no key to go with
        JSONObject again = JSONObject.fromObject(admin.upload("/core/settings/uploadcertificaterequest.djs", "file",
                signed.getName(), Files.readAllBytes(signed.toPath())));
        assertEquals(again.toString(), 17004, again.getJSONObject("errors").getInt("code"));
    }

    @Test
    public void uploadedPfxNeedsItsPassword() throws Exception {
        File pfx = new File("upload-" + RUN + ".pfx");
        // A PKCS12 keystore holding a key pair with a self-signed certificate, protected by
        // "secret", is used as the PFX file.
        keytool("-genkeypair", "-alias", "server", "-dname", "CN=pfx-" + RUN, "-keyalg", "RSA", "-keystore",
                pfx.getPath(), "-storetype", "PKCS12", "-storepass", "secret");
        byte[] content = Files.readAllBytes(pfx.toPath());

        JSONObject wrong = JSONObject.fromObject(admin.upload("/core/settings/uploadcertificate.djs", "file",
                pfx.getName(), content, "password", "wrong"));
        // An upload with the wrong password fails with code 17003; the same bytes with the right
        // password are then accepted.
        assertEquals(wrong.toString(), 17003, wrong.getJSONObject("errors").getInt("code"));
        assertTrue(JSONObject.fromObject(admin.upload("/core/settings/uploadcertificate.djs", "file", pfx.getName(),
                content, "password", "secret")).getBoolean("success"));
        // After the accepted upload, the certificate page shows the subject of the PFX.
        assertEquals("CN=pfx-" + RUN, json("/core/settings/getcertificate.djs").getJSONObject("data")
                .getString("Subject"));
    }

    /**
     * Runs the keytool of the Java runtime executing the tests with the given arguments; its
     * output goes to the test's console, and any non-zero exit code fails the test.
     */
    private static void keytool(String... arguments) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String argument : arguments) {
            command.add(argument);
        }
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** the certificate of the HTTPS port while HTTPS is on with the configured certificate */
    private static X509Certificate servedCertificate() throws Exception {
        // HTTPS is switched on at a new free port for this one connection and switched off again
        // in finally, also when connecting fails.
        int httpsPort = freePort();
        try {
            httpSettings("true", httpsPort);
            SSLContext ssl = SSLContext.getInstance("TLS");
            // The trust manager accepts any chain and the hostname verifier any host, so the
            // handshake completes with the self-signed or keytool-signed certificates, whose names
            // do not match 127.0.0.1.
            ssl.init(null, new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            HttpsURLConnection https = (HttpsURLConnection) new URL("https://127.0.0.1:" + httpsPort + "/core/")
                    .openConnection();
            https.setSSLSocketFactory(ssl.getSocketFactory());
            https.setHostnameVerifier((host, session) -> true);
            https.connect();
            // The first certificate of the chain is the server's own.
            return (X509Certificate) https.getServerCertificates()[0];
        } finally {
            httpSettings("false", httpsPort);
        }
    }

    private static void httpSettings(String enableSsl, int httpsPort) throws Exception {
        // Sends the HTTP port the program already uses, taken from Program.url, so saving these
        // settings does not move the port the tests talk to; digest sign-in is kept, as SignInTest
        // expects.
        String httpPort = "" + new URL(Program.url("/")).getPort();
        assertTrue(json("/core/settings/sethttpsettings.djs", "httpPort", httpPort, "httpsPort", "" + httpsPort,
                "enableSsl", enableSsl, "authenticationType", "digest").getBoolean("success"));
    }

    @Test
    public void snmpTimeoutIsSavedAndUsedForTheNextRequest() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.68");
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", "H7-68-" + RUN);
        PrinterStandIn printer = new PrinterStandIn(properties).start();
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0.68").getString("response").contains("was added"));
        String search = "search=H7-68-" + RUN + "&searchFields=serialNumber";
        // The serial is unique, so the first row of the filtered list is this device.
        long id = json("/core/devices.djs?cols=serialNumber&start=0&limit=1&" + search).getJSONArray("data")
                .getJSONObject(0).getLong("id");
        // Stopped before the timed reads so that each read waits out the full timeout instead of
        // getting an answer.
        printer.stop();
        // Current SNMP settings; they supply the communities for every save and are restored in
        // finally.
        JSONObject saved = json("/core/getSnmpConfiguration.djs").getJSONObject("data");
        try {
            long fast = updateWithTimeout(saved, 200, id);
            assertEquals(200, json("/core/getSnmpConfiguration.djs").getJSONObject("data").getInt("snmpTimeout"));
            long slow = updateWithTimeout(saved, 1500, id);
            // With no retries, each read waits about one timeout, so going from 200 to 1500 ms
            // adds about 1300 ms; the check asks for at least 1000 to allow for timing noise.
            assertTrue(fast + " ms, then " + slow + " ms", slow - fast >= 1000);
        } finally {
            // Restores the saved timeout and retry count and deletes the device through a
            // selection of its serial, also when an assertion failed.
            snmpSettings(saved, saved.getInt("snmpTimeout"), saved.getInt("snmpRetryCount"));
            run("/core/deletedevices.djs", "serverSelectionId", json("/core/selectAllDevices.djs?" + search)
                    .getString("selection"), "deleteMode", "system");
        }
    }

    /** @return the time in ms that reading the device that no longer answers takes with that timeout and no retry */
    private static long updateWithTimeout(JSONObject settings, int timeout, long id) throws Exception {
        snmpSettings(settings, timeout, 0);
        long start = System.currentTimeMillis();
        // The request returns only after the read, so the elapsed time includes the SNMP timeout.
        admin.request("/core/device-details.html?category=details-general&updateDevice=true&deviceId=" + id);
        return System.currentTimeMillis() - start;
    }

    private static void snmpSettings(JSONObject settings, int timeout, int retries) throws Exception {
        // The endpoint takes all four values, so the saved communities are sent back as they were.
        json("/core/setSnmpConfiguration.djs", "snmpTimeout", "" + timeout, "snmpRetryCount", "" + retries,
                "readCommunity", settings.getString("readCommunity"), "writeCommunity",
                settings.getString("writeCommunity"));
    }

    @Test
    public void cleaningCallsTheRegisteredCleanersWithTheDate() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // One handler serves both services: each call is recorded as the method name and its first
        // argument, a Date, formatted as yyyy-MM-dd.
        InvocationHandler cleaner = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName() + " " + new SimpleDateFormat("yyyy-MM-dd").format((Date) args[0]));
                return null;
            }
        };
        List<ServiceRegistration> registrations = new ArrayList<ServiceRegistration>();
        for (String type : new String[] {"DatabaseCleaner", "HistoryCleaner"}) {
            // The interfaces are loaded through the program's bundle so that the proxies implement
            // the same classes the program's code looks up; each proxy is registered under its
            // interface name, and the registrations are kept for the finally block.
            Class<?> service = Program.bundle("com.samsung.dpd.sirius")
                    .loadClass("com.samsung.dpd.sirius.configuration.database." + type);
            registrations.add(Program.start().registerService(service.getName(),
                    Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, cleaner), null));
        }
        try {
            // Two explicit cleanups, one of each kind, expected in this order with the given
            // dates.
            run("/core/settings/cleandata.djs", "deleteData", "2020-01-02T00:00:00");
            json("/core/settings/cleanhistory.djs", "deleteHistory", "2021-03-04T00:00:00");
            assertEquals("[cleanDatabaseBeforeDate 2020-01-02, cleanHistoryBeforeDate 2021-03-04]", calls.toString());

            calls.clear();
            // Saving retention settings cleans at once: MONTH cleans data older than 30 days,
            // while ALWAYS for history makes no call, so exactly one call is recorded.
            json("/core/settings/setdatabasesettings.djs", "dataRetentionTime", "MONTH", "historyRetentionTime",
                    "ALWAYS");
            assertEquals("MONTH", json("/core/settings/getdatabasesettings.djs").getJSONObject("data")
                    .getString("dataRetentionTime"));
            // 30 days is 30 * 24 * 3600 * 1000 = 2592000000 ms, beyond the int range, so the 30L
            // makes the product a long.
            String monthAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()
                    - 30L * 24 * 3600 * 1000));
            assertEquals("[cleanDatabaseBeforeDate " + monthAgo + "]", calls.toString());
        } finally {
            // Resets both retentions and unregisters the proxies so that later cleanups do not
            // reach them.
            json("/core/settings/setdatabasesettings.djs", "dataRetentionTime", "ALWAYS", "historyRetentionTime",
                    "ALWAYS");
            for (ServiceRegistration registration : registrations) {
                registration.unregister();
            }
        }
    }

    @Test
    public void syncThruDiscoveryListsThisServer() throws Exception {
        // advertised by the address of this host; SLP requests go to the loopback broadcast address (pom)
        String url = "http://" + InetAddress.getLocalHost().getHostAddress() + ":" + new URL(Program.url("/")).getPort();
        // The list is compared as JSON text: an entry holding only this url must be present.
        String servers = json("/core/settings/getsyncthrus.djs").getJSONArray("data").toString();
        assertTrue(servers, servers.contains("{\"url\":\"" + url + "\"}"));
    }
}
