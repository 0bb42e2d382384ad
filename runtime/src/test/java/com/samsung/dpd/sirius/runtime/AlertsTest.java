package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.fastPolling;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import stubs.printer.PrinterStandIn;

/**
 * Alerts ("troubles") against the running program and printer stand-ins on 127.0.0.90-94: found by polling and by
 * traps in the printers' alert tables, configured, notified by e-mail to a GreenMail SMTP server with reminders. The
 * troubles a device has open are read from the program's database.
 */
public class AlertsTest {

    /**
     * RUN holds the last six digits of the clock, for example 5123456 % 1000000 = 123456, and is
     * added to serials and names so rows left from earlier runs in the same database do not match.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    private static final String ALERT_TABLE = "1.3.6.1.2.1.43.18.1.1.";
    /**
     * Trouble ids as they appear in TROUBLE_INSTANCES and in waitFor.
     */
    private static final int PAPER_JAM = 5;
    private static final int COVER_OPEN = 1;
    private static final Map<Integer, PrinterStandIn> printers = new HashMap<Integer, PrinterStandIn>();
    private static final Browser admin = new Browser("admin", "admin");
    private static GreenMail smtp;

    @BeforeClass
    public static void startSmtpServer() throws Exception {
        // Binding to port 0 finds a free port, which is released for GreenMail to take.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // Points the program's mail at GreenMail with no authentication or SSL, so every
        // notification lands in smtp.
        json("/core/settings/setemailsettings.djs", "server", "127.0.0.1", "port", "" + port, "fromAddress",
                "sirius@example.com", "requireAuth", "false", "useSsl", "false");
        // added before the tests poll: a device added while others are updated may meet a deadlock
        for (int host = 90; host <= 93; host++) {
            printers.put(host, addPrinter(host));
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        for (PrinterStandIn printer : printers.values()) {
            DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", selection(printer), "deleteMode", "system");
            printer.stop();
        }
        smtp.stop();
    }

    private static String serial(PrinterStandIn printer) {
        // The serial is unique per address and run, and deviceId and selection search by it.
        return "H7-" + printer.getHost() + "-" + RUN;
    }

    private static String selection(PrinterStandIn printer) throws Exception {
        return devices(serial(printer));
    }

    /** a printer stand-in added as a device */
    private static PrinterStandIn addPrinter(int host) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0." + host);
        properties.setProperty("snmp.port", "161");
        PrinterStandIn printer = new PrinterStandIn(properties);
        properties.setProperty("serial", serial(printer));
        printer.start();
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
        return printer;
    }

    private static long deviceId(PrinterStandIn printer) throws Exception {
        // The device is searched by its serial, and the id of the first of at most one row is
        // taken.
        return json("/core/devices.djs?cols=serialNumber&start=0&limit=1&search=" + serial(printer)
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getLong("id");
    }

    /** an alert row of the printer's alert table (RFC 3805 prtAlertGroup, prtAlertCode), or none when group is 0 */
    static void alert(PrinterStandIn printer, int row, int group, int code) {
        // Columns 2 to 9 of the row are cleared first with null, so no old alert leaves stray
        // cells.
        for (int column = 2; column <= 9; column++) {
            printer.getSnmpAgent().put(new OID(ALERT_TABLE + column + ".1." + row), null);
        }
        if (group > 0) {
            // severity critical, training untrained, group, group index, location, code, description
            int[] values = {0, 0, 3, 3, group, 1, 0, code};
            for (int column = 2; column <= 8; column++) {
                printer.getSnmpAgent().put(new OID(ALERT_TABLE + column + ".1." + row),
                        column == 8 ? new OctetString("alert " + code) : new Integer32(values[column]));
            }
        }
    }

    /** the open troubles of the device as "troubleId/severity", by trouble id */
    private static String openTroubles(long deviceId) throws Exception {
        // || concatenates in SQL, giving rows like 407/1; DT_END null means still open, and
        // ordering by trouble id makes the list comparable as a string.
        return sql("select TROUBLE_ID || '/' || SEVERITY_LEVEL_ID from TROUBLE_INSTANCES where DEVICE_ID = " + deviceId
                + " and DT_END is null order by TROUBLE_ID");
    }

    /** waits until the device has the trouble open, or no more; returns its open troubles */
    static String waitFor(long deviceId, int trouble, boolean open) throws Exception {
        String troubles = openTroubles(deviceId);
        // The id must follow "[" or a space, so trouble 5 matches "[5/1, ..." but not "105/1"; 300
        // rounds of 200 ms wait at most 60 seconds, and the last list is returned either way.
        for (int i = 0; i < 300 && troubles.matches(".*[ \\[]" + trouble + "/.*") != open; i++) {
            Thread.sleep(200);
            troubles = openTroubles(deviceId);
        }
        return troubles;
    }

    @Test
    public void pollingFindsAnAlertAndClearsItWhenItsRowIsRemoved() throws Exception {
        PrinterStandIn printer = printers.get(90);
        long id = deviceId(printer);
        // Fast polling is on only inside the try and is always switched back off in finally.
        fastPolling(true);
        try {
            // the stand-in's alert table has "yellow toner empty" (407), its toner levels yellow at 0 % (120) and
            // magenta at 10 % (121)
            alert(printer, 2, 8, 8);
            assertEquals("[5/1, 120/1, 121/2, 407/1]", waitFor(id, PAPER_JAM, true));
            // Group 0 only clears the row, so trouble 5 must close.
            alert(printer, 2, 0, 0);
            assertEquals("[120/1, 121/2, 407/1]", waitFor(id, PAPER_JAM, false));
        } finally {
            fastPolling(false);
        }
    }

    @Test
    public void cleaningTheHistoryKeepsTheTroublesStillOpen() throws Exception {
        long id = deviceId(printers.get(90));
        String open = waitFor(id, 407, true);
        // Open troubles are backdated to before the clean-up cut-off, so the clean-up covers them
        // and the open list must stay the same.
        sql("update TROUBLE_INSTANCES set DT_START = '2021-03-01' where DT_END is null and DEVICE_ID = " + id);
        json("/core/settings/cleanhistory.djs", "deleteHistory", "2021-03-04T00:00:00");
        assertEquals(open, openTroubles(id));
    }

    @Test
    public void trapMakesTheDeviceUpdateAtOnce() throws Exception {
        PrinterStandIn printer = printers.get(91);
        long id = deviceId(printer);
        // Trap gathering is switched on for this test and back to dataPolling in finally.
        assertTrue(json("/core/trouble/setTroubleGatheringSettings.djs", "troubleDataGathering", "dataPollingTrap")
                .getBoolean("success"));
        try {
            assertEquals("dataPollingTrap", json("/core/trouble/getTroubleGatheringSettings.djs")
                    .getJSONObject("data").getString("troubleDataGathering"));
            alert(printer, 3, 6, 3);
            // Fast polling is off here, so the trap sent to the program's port 162 is what must
            // bring COVER_OPEN in.
            printer.getSnmpAgent().sendTrap("127.0.0.1", 162);
            // "[1/1," needs trouble 1 first in the sorted list, at severity 1.
            assertTrue(waitFor(id, COVER_OPEN, true).contains("[1/1,"));
        } finally {
            json("/core/trouble/setTroubleGatheringSettings.djs", "troubleDataGathering", "dataPolling");
        }
    }

    @Test
    public void newDeviceGetsThisServerAsTrapReceiverWhenAsked() throws Exception {
        Object properties = Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository");
        // With trouble.register.traps set to true the program must write itself into a new
        // device's trap table; the property is reset in finally.
        Program.call(properties, "setProperty", "trouble.register.traps", "true");
        try {
            PrinterStandIn printer = addPrinter(94);
            printers.put(94, printer);
            // the first trap destination row: enabled, this host, port 162
            String row = "1.3.6.1.4.1.236.11.5.11.53.62.1.1.";
            assertEquals(1, printer.getSnmpAgent().get(new OID(row + "2.1")).toInt());
            assertEquals(java.net.InetAddress.getLocalHost().getHostAddress(),
                    printer.getSnmpAgent().get(new OID(row + "3.1")).toString());
            assertEquals(162, printer.getSnmpAgent().get(new OID(row + "4.1")).toInt());
        } finally {
            Program.call(properties, "setProperty", "trouble.register.traps", "false");
        }
    }

    @Test
    public void configurationChangesTheLevelAndSeverityOfATrouble() throws Exception {
        PrinterStandIn printer = printers.get(93);
        long id = deviceId(printer);
        // toner early warning (122): off by default (level -1); at 50 % cyan (45 %) has it, as critical (1)
        try {
            // The values string reads trouble id, severity and level joined by "!" and ended with
            // a comma, here 122 as critical (1) at 50 %; finally puts back 122!3!-1.
            assertTrue(admin.request("/core/trouble/trlConfiguration.html", "values", "122!1!50,").contains("true"));
            assertTrue(waitFor(id, 122, true).contains("122/1"));
            JSONObject configured = null;
            // Picks trouble 122 out of category 4's troubles list.
            for (Object trouble : json("/core/trouble/dataConfiguration.djs?categoryId=4").getJSONArray("troubles")) {
                if (((JSONObject) trouble).getInt("id") == 122) {
                    configured = (JSONObject) trouble;
                }
            }
            assertEquals(50, configured.getInt("level"));
            assertEquals("Critical", configured.getString("userSeverityLevelName"));
        } finally {
            admin.request("/core/trouble/trlConfiguration.html", "values", "122!3!-1,");
        }
        // Once the level is back at -1 the trouble must close.
        assertFalse(waitFor(id, 122, false).contains("122/"));
    }

    @Test
    public void emailTemplateIsAddedSavedAndDeleted() throws Exception {
        String name = "template " + RUN;
        assertTrue(json("/core/trouble/addEmailTemplate.djs", "name", name).getBoolean("success"));
        // Adding the same name a second time fails with code 19001 in errors.
        assertEquals(19001, json("/core/trouble/addEmailTemplate.djs", "name", name).getJSONObject("errors")
                .getInt("code"));
        json("/core/trouble/saveEmailTemplate.djs", "name", name, "emailSubject", "S", "emailBody", "B");
        // Spaces in the query string are sent as "+".
        assertEquals("S", json("/core/trouble/getEmailTemplate.djs?name=" + name.replace(' ', '+'))
                .getString("emailSubject"));
        json("/core/trouble/deleteEmailTemplate.djs", "name", name);
        assertFalse(json("/core/trouble/getEmailTemplates.djs").toString().contains(name));
    }

    /** a registration of the device for the trouble, e-mailed to the address with a template; returns its id */
    private static long register(PrinterStandIn printer, String name, int trouble, String address, String template)
            throws Exception {
        JSONObject data = new JSONObject();
        data.put("registrationEMail", address);
        data.put("registrationEMailTemplate", template);
        JSONObject notification = new JSONObject();
        notification.put("notificationType", "EMAIL");
        // The e-mail data is nested as a JSON string inside the notification, with reminders every
        // 12h and a remind number of 2.
        notification.put("notificationData", data.toString());
        notification.put("notificationRemindPeriod", "12h");
        notification.put("notificationRemindNumber", 2);
        notification.put("notificationSend", true);
        JSONArray notifications = new JSONArray();
        notifications.add(notification);
        // regID 0 creates a new registration, and troubles is a comma-terminated list of ids.
        json("/core/trouble/dataNotificationRegistration.djs", "regID", "0", "registrationName", name, "troubles",
                trouble + ",", "selection", selection(printer), "notifications", notifications.toString());
        // The new registration's id is found by its run-unique name among up to 1000
        // registrations.
        for (Object registration : json("/core/trouble/dataRegistration.djs?start=0&limit=1000")
                .getJSONArray("registrations")) {
            if (((JSONObject) registration).getString("name").equals(name)) {
                return ((JSONObject) registration).getLong("id");
            }
        }
        throw new AssertionError(name + " not registered");
    }

    @Test
    public void registrationSendsAnEmailPerNewTroubleAndReminds() throws Exception {
        PrinterStandIn printer = printers.get(92);
        long id = deviceId(printer);
        String template = "jam " + RUN;
        json("/core/trouble/addEmailTemplate.djs", "name", template);
        json("/core/trouble/saveEmailTemplate.djs", "name", template, "emailSubject",
                "{trouble.troubleName} on {serialNumber}", "emailBody", "Model {modelName}");
        long jams = register(printer, "jams " + RUN, PAPER_JAM, "ops@example.com", template);
        // covers has an empty address, and the end of the test checks that it is never mailed.
        long covers = register(printer, "covers " + RUN, COVER_OPEN, "", template);

        JSONObject devices = json("/core/notificationdevices.djs?notificationId=" + jams + "&start=0&limit=1&search="
                + serial(printer) + "&searchFields=serialNumber");
        assertEquals("[" + id + "]", devices.getJSONArray("selectedIds").toString());

        // The mail count before the alerts makes the indexes below refer only to this test's
        // messages.
        int before = smtp.getReceivedMessages().length;
        alert(printer, 2, 8, 8);
        alert(printer, 3, 6, 3);
        fastPolling(true);
        try {
            // Waits up to 60 seconds for one new mail while fast polling is on.
            assertTrue(smtp.waitForIncomingEmail(60000, before + 1));
        } finally {
            fastPolling(false);
        }
        jakarta.mail.internet.MimeMessage mail = smtp.getReceivedMessages()[before];
        assertEquals("ops@example.com", mail.getAllRecipients()[0].toString());
        // The template placeholders were filled in: {trouble.troubleName} became Paper Jam,
        // {serialNumber} the serial and {modelName} the model.
        assertEquals("Paper Jam on " + serial(printer), mail.getSubject());
        assertEquals("Model Samsung CLX-6260 Series", GreenMailUtil.getBody(mail).trim());

        // the reminder comes 12 hours later: made due now, it is sent once more, the last of its two
        String reminder = "update TROUBLE_REMINDERS set REMIND_TIME = now() where REGISTRATION_ID = ";
        // REMIND_NUMBER counts down with each mail: 2 for the never-sent cover, 1 after the jam's
        // first mail and 0 after its reminder; "[t]" is PostgreSQL's text for true, showing a
        // reminder about 12 hours away.
        assertEquals("[1]", sql("select REMIND_NUMBER from TROUBLE_REMINDERS where REGISTRATION_ID = " + jams));
        assertEquals("[t]", sql("select REMIND_TIME > now() + interval '11 hours' from TROUBLE_REMINDERS"
                + " where REGISTRATION_ID = " + jams));
        // Setting REMIND_TIME to now makes the reminder due at once.
        sql(reminder + jams);
        assertTrue(smtp.waitForIncomingEmail(30000, before + 2));
        assertEquals("Paper Jam on " + serial(printer), smtp.getReceivedMessages()[before + 1].getSubject());
        assertEquals("[0]", sql("select REMIND_NUMBER from TROUBLE_REMINDERS where REGISTRATION_ID = " + jams));
        // no address: the cover's notification is never sent, its reminder stays due
        assertEquals(before + 2, smtp.getReceivedMessages().length);
        assertEquals("[2]", sql("select REMIND_NUMBER from TROUBLE_REMINDERS where REGISTRATION_ID = " + covers));
    }

    @Test
    public void editingARegistrationKeepsItsDate() throws Exception {
        String name = "kept " + RUN;
        // Registered with an empty address and template, since only its date matters here.
        long id = register(printers.get(92), name, PAPER_JAM, "", "");
        String dates = "select REG_DATE from TROUBLE_REGISTRATIONS where ID = " + id;
        String created = sql(dates);
        // Saving with regID set to the id edits the registration, changing its trouble and
        // clearing its notifications; REG_DATE must stay the same and not be null.
        json("/core/trouble/dataNotificationRegistration.djs", "regID", "" + id, "registrationName", name, "troubles",
                COVER_OPEN + ",", "notifications", "[]");
        assertEquals(created, sql(dates));
        assertFalse(created.equals("[null]"));
    }

    /** runs a statement on the program's database; returns the first column of the rows of a query */
    static String sql(String statement) throws Exception {
        Properties db = new Properties();
        FileInputStream in = new FileInputStream("db.properties");
        db.load(in);
        in.close();
        Class.forName("org.postgresql.Driver"); // the program's copy is in its own class loader
        // A new connection is opened for each call and closed in finally.
        Connection connection = DriverManager.getConnection(db.getProperty("com.samsung.dpd.sirius.db.url"),
                db.getProperty("com.samsung.dpd.sirius.db.username"), db.getProperty("com.samsung.dpd.sirius.db.password"));
        try {
            // Any statement not starting with lower-case select runs as an update and returns
            // null.
            if (!statement.startsWith("select")) {
                connection.createStatement().executeUpdate(statement);
                return null;
            }
            ResultSet rows = connection.createStatement().executeQuery(statement);
            List<String> values = new ArrayList<String>();
            while (rows.next()) {
                values.add(rows.getString(1));
            }
            // Two rows 5/1 and 407/1 give "[5/1, 407/1]", and no rows give "[]".
            return values.toString();
        } finally {
            connection.close();
        }
    }
}
