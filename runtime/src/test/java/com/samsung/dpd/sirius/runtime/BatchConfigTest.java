/*
 * Exercises the program's batch configuration pages over HTTP against six PrinterStandIn printers,
 * then checks each result on the printers' own SNMP agents or web services. startPrinters starts
 * and registers every printer before any test, keeping each one in printers and its Properties in
 * settings under the address's last octet. Most tests follow one chain: selection turns hosts into
 * a selection id, configure starts a named task on it, finished waits for that task in the
 * history, operations lists its per-device rows, and details reads their stored results from the
 * database. RUN keeps serials, task names and file ids apart from those of earlier runs, and
 * stopPrinters deletes the devices before stopping the printers.
 */
package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import stubs.printer.PrinterStandIn;

/**
 * Batch configuration against the running program and printer stand-ins on 127.0.0.200-205 (SNMP port 161 and web
 * service port 80, where the program finds them): the sections of the configuration items and a device's values,
 * values and an SNMP table set on devices as tasks with their history (a device that does not answer fails, a value out
 * of its range is refused), templates, a grid's rows through CSV, an address book, a file sent, the values of devices
 * through CSV.
 */
public class BatchConfigTest {

    /**
     * The clock in milliseconds modulo 1,000,000 gives at most six digits, with no leading zeros.
     * For example, 1700123456789 gives "456789".
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    /**
     * SNMP objects the tests write on a printer's agent before a read, or read back after a task,
     * to see what the task really set on the device.
     */
    private static final OID LOCATION = new OID("1.3.6.1.2.1.1.6.0");
    private static final OID TRAP_PORT = new OID("1.3.6.1.4.1.236.11.5.11.53.62.1.1.4.1");
    private static final OID TRAP_COMMUNITY = new OID("1.3.6.1.4.1.236.11.5.11.53.62.1.1.5.1");
    private static final OID CONTACT = new OID("1.3.6.1.2.1.1.4.0");
    private static final OID CONSOLE_LOCKED = new OID("1.3.6.1.2.1.43.5.1.1.13.1");
    /**
     * Keyed by the last octet of the address, from 200 to 205;
     * deviceThatDoesNotAnswerIsListedAsFailed replaces the entry for 205 when it restarts that
     * printer.
     */
    private static final Map<Integer, PrinterStandIn> printers = new HashMap<Integer, PrinterStandIn>();
    /**
     * Kept so that a stopped printer can be started again with the same serial and files, and so
     * stays the same device in the program.
     */
    private static final Map<Integer, Properties> settings = new HashMap<Integer, Properties>();
    /**
     * Used where a test needs a multipart upload or the raw bytes of an answer, which the json
     * helper does not give.
     */
    private static final Browser admin = new Browser("admin", "admin");

    @BeforeClass
    public static void startPrinters() throws Exception {
        for (int host = 200; host <= 205; host++) {
            Properties settings = new Properties();
            // Every printer shares SNMP port 161 and HTTP port 80, so only the loopback address
            // tells them apart.
            settings.setProperty("host", "127.0.0." + host);
            settings.setProperty("snmp.port", "161");
            settings.setProperty("http.port", "80");
            settings.setProperty("serial", "BC-" + RUN + "-" + host);
            // The CSV this printer serves for its address book; the grid test and the template
            // read back from the device both expect the Anna row from it.
            settings.setProperty("ews.file.csv_download", "User Name,E-mail Address\r\nAnna,anna@example.com\r\n");
            // addressBookIsSentToADevice expects the exported address book to start with this
            // value.
            settings.setProperty("ews.addressbook", "CLX-6260");
            // Qualified with the class name because the local Properties variable hides the static
            // map.
            BatchConfigTest.settings.put(host, settings);
            printers.put(host, new PrinterStandIn(settings).start());
            // The device is added only after its printer runs, and the answer must contain "was
            // added".
            assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
        }
    }

    @AfterClass
    public static void stopPrinters() throws Exception {
        // All six serials start with "BC-" + RUN + "-", so one deletion covers every device of
        // this run; the printers are stopped only after that.
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", devices("BC-" + RUN + "-"), "deleteMode",
                "system");
        for (PrinterStandIn printer : printers.values()) {
            printer.stop();
        }
    }

    private static String deviceId(int host) throws Exception {
        // Searches serial numbers for "BC-RUN-host" and takes the first row's id; all hosts have
        // three digits, so no serial of this run contains another. If nothing matches,
        // getJSONObject(0) throws.
        return json("/core/devices.djs?cols=serialNumber&start=0&limit=1&search=BC-" + RUN + "-" + host
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getString("id");
    }

    /** a selection of the devices of these printers */
    private static String selection(int... hosts) throws Exception {
        // Holds "operation", "SET", then one "ids" pair for each host. For hosts 200 and 201 that
        // is 6 entries: operation, SET, ids, id of 200, ids, id of 201.
        String[] parameters = new String[2 + 2 * hosts.length];
        parameters[0] = "operation";
        parameters[1] = "SET";
        for (int i = 0; i < hosts.length; i++) {
            parameters[2 + 2 * i] = "ids";
            parameters[3 + 2 * i] = deviceId(hosts[i]);
        }
        // The returned selection id is what configure and exportcsv.html take as
        // serverSelectionId.
        return json("/core/updateSelection.djs", parameters).getString("selection");
    }

    /** the file the printer's web service answers at that path */
    private static String ews(int host, String path) throws Exception {
        // Goes straight to the printer's own web server, not through the program, to see what the
        // device itself now holds.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0." + host + path).openConnection();
        connection.setRequestMethod("POST");
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1, then decodes all bytes as UTF-8.
        for (int b = in.read(); b >= 0; b = in.read()) {
            read.write(b);
        }
        in.close();
        return read.toString("UTF-8");
    }

    private static void ok(JSONObject answer) {
        // The whole answer is the failure message, so an error text the server sends shows in the
        // test report.
        assertFalse(answer.toString(), answer.has("errors"));
    }

    /** sets the values (property id, value ...) on the devices of the selection as the settings page does */
    private static String configure(String selection, String... values) throws Exception {
        // System.nanoTime makes the name unique, so finished can pick out exactly this task among
        // earlier ones.
        String name = "configuration " + System.nanoTime();
        // Four slots for the taskName and serverSelectionId pairs; the caller's property id and
        // value pairs follow them unchanged.
        String[] parameters = new String[values.length + 4];
        parameters[0] = "taskName";
        parameters[1] = name;
        parameters[2] = "serverSelectionId";
        parameters[3] = selection;
        System.arraycopy(values, 0, parameters, 4, values.length);
        ok(json("/core/batchconfig/configuredevices.djs", parameters));
        return name;
    }

    /** the finished task of that name as the history lists it */
    private static JSONObject finished(String name) throws Exception {
        // Up to 600 polls with 200 ms pauses, about two minutes. A row matches only when it has
        // this name, a lastExecuted field and status FINISHED; a task still running is skipped.
        for (int i = 0; i < 600; i++) {
            for (Object task : json("/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_CONFIGURATION")
                    .getJSONArray("externalTasks")) {
                JSONObject row = (JSONObject) task;
                if (name.equals(row.getString("taskName")) && row.has("lastExecuted")
                        && "FINISHED".equals(row.getString("status"))) {
                    return row;
                }
            }
            Thread.sleep(200);
        }
        throw new AssertionError(name + " still runs");
    }

    /** the operations of the task, one for each device */
    private static JSONArray operations(JSONObject task) throws Exception {
        // limit=10 returns every operation as long as a selection has ten devices or fewer; the
        // tests here select at most two.
        return json("/core/batchconfig/getoperations.djs?taskId=" + task.getString("taskId")
                + "&cols=deviceId&cols=result&start=0&limit=10").getJSONArray("data");
    }

    /** the results of the properties of an operation: error code, description */
    private static String details(JSONObject operation) throws Exception {
        // coalesce turns a missing error code into 0, so a success reads like "[0
        // CORE_DC_DETAILS_SUCCESSFULLY_SENT]" in the assertions.
        return sql("select coalesce(ERROR_CODE, 0) || ' ' || DESCRIPTION from BATCHCONFIG_OPERATION_DETAILS where "
                + "OPERATION_ID = " + operation.getLong("id"));
    }

    @Test
    public void sectionTreeAndFormSectionShowTheDeviceValues() throws Exception {
        // Set on the agent before the form is read, so a location shown as "Room 200" proves the
        // form reads the device's value.
        printers.get(200).getSnmpAgent().put(LOCATION, new OctetString("Room 200"));
        JSONArray categories = json("/core/batchconfig/configurationpanel.html").getJSONArray("categories");
        // Only the first category and its first section are checked.
        assertEquals("System", categories.getJSONObject(0).getString("text"));
        JSONObject section = categories.getJSONObject(0).getJSONArray("sections").getJSONObject(0);
        assertEquals("system-information", section.getString("id"));
        assertEquals("FORM", section.getString("view"));

        JSONObject form = json("/core/batchconfig/getconfigurationitem.html?section=system-information&deviceid="
                + deviceId(200));
        Map<String, String> values = new HashMap<String, String>();
        for (Object element : form.getJSONArray("elements")) {
            values.put(((JSONObject) element).getString("id"), ((JSONObject) element).getString("value"));
        }
        assertEquals("Room 200", values.get("system-location-property"));
        // This test sets neither value, so both come from the printer's own data.
        assertEquals("Print Room", values.get("system-contact-property"));
        assertEquals("DISABLE", values.get("system-console-locked-property"));
    }

    @Test
    public void valueSetOnTwoDevicesAsATaskThatTheHistoryLists() throws Exception {
        // RUN in the value means a location left by an earlier run cannot make the final check
        // pass.
        String location = "Hall " + RUN;
        JSONObject task = finished(configure(selection(200, 201), "system-location-property", location));
        JSONArray operations = operations(task);
        // One operation per selected device: two for hosts 200 and 201.
        assertEquals(2, operations.size());
        for (Object operation : operations) {
            assertEquals(operation.toString(), "SUCCESS", ((JSONObject) operation).getString("result"));
            assertEquals("[0 CORE_DC_DETAILS_SUCCESSFULLY_SENT]", details((JSONObject) operation));
        }
        for (int host = 200; host <= 201; host++) {
            // Read from each agent to show the value was really set over SNMP, not only reported
            // as sent.
            assertEquals(location, printers.get(host).getSnmpAgent().get(LOCATION).toString());
        }
    }

    @Test
    public void deviceThatDoesNotAnswerIsListedAsFailed() throws Exception {
        // The selection needs only the device id the program already has, so it is built before
        // the printer stops answering.
        String selection = selection(205);
        printers.get(205).stop();
        try {
            JSONObject operation = operations(finished(configure(selection, "system-location-property", "Away")))
                    .getJSONObject(0);
            assertEquals("FAILED", operation.getString("result"));
            // failed counts the devices that failed in this operation: here the single selected
            // one.
            assertEquals(1, operation.getInt("failed"));
            assertEquals("[12002 CORE_DC_DEVICE_INACCESSIBLE]", details(operation));
        } finally {
            // Restarted with the same settings in finally even when an assertion fails; the new
            // printer replaces the stopped one in printers, so stopPrinters stops the running one.
            printers.put(205, new PrinterStandIn(settings.get(205)).start());
        }
    }

    @Test
    public void templateIsSavedListedAppliedAndDeleted() throws Exception {
        String name = "template " + RUN;
        // The template stores two property id and value pairs under its name.
        ok(json("/core/batchconfig/addtemplate.djs", "templateName", name, "system-location-property",
                "Template room", "system-console-locked-property", "ENABLE"));
        assertTrue(json("/core/batchconfig/gettemplates.djs").getJSONArray("templates").contains(name));

        // The space in the template name becomes "+" to be written into the query string.
        JSONArray items = json("/core/batchconfig/gettemplate.djs?templateid=" + name.replace(" ", "+"))
                .getJSONArray("templateItems");
        assertEquals(2, items.size());
        // Two id and value pairs from the template, laid out as configure expects: id, value, id,
        // value.
        String[] values = new String[4];
        for (int i = 0; i < 2; i++) {
            values[2 * i] = items.getJSONObject(i).getString("id");
            values[2 * i + 1] = items.getJSONObject(i).getString("value");
        }
        JSONObject operation = operations(finished(configure(selection(202), values))).getJSONObject(0);
        assertEquals("SUCCESS", operation.getString("result"));
        assertEquals("Template room", printers.get(202).getSnmpAgent().get(LOCATION).toString());
        // The agent holds 4 after the template's ENABLE value for the console lock.
        assertEquals("4", printers.get(202).getSnmpAgent().get(CONSOLE_LOCKED).toString());

        ok(json("/core/batchconfig/deletetemplate.djs", "templateid", name));
        assertFalse(json("/core/batchconfig/gettemplates.djs").getJSONArray("templates").contains(name));

        // a template of all that a device holds
        ok(json("/core/batchconfig/readtemplatefromdevice.djs", "deviceId", deviceId(202), "templateName", name));
        // Saved under the same name as the deleted template; it holds the location the template
        // just set and, through the address book, the Anna row the printer serves.
        String template = json("/core/batchconfig/gettemplate.djs?templateid=" + name.replace(" ", "+")).toString();
        assertTrue(template, template.contains("\"id\":\"system-location-property\",\"text\":\"Location\","
                + "\"value\":\"Template room\""));
        assertTrue(template, template.contains("Anna"));
        // Deleted so that the name is free and no template is left behind.
        ok(json("/core/batchconfig/deletetemplate.djs", "templateid", name));
    }

    @Test
    public void gridRowsGoThroughCsvToTheDevice() throws Exception {
        JSONObject grid = json("/core/batchconfig/getconfigurationitem.html?section=email-address-book&deviceid="
                + deviceId(203));
        assertEquals("E-mail Address", grid.getJSONArray("columns").getJSONObject(1).getString("header"));
        // The store's data field is a JSON string that holds the rows, so it is parsed again into
        // an array.
        JSONArray rows = JSONArray.fromObject(json("/core/batchconfig/resetgridviewstore.djs", "deviceId",
                deviceId(203), "propertyId", grid.getString("propertyId"), "sopapiMappingType",
                grid.getString("sopapiMappingType"), "csvPropertyName", grid.getString("csvPropertyName"))
                .getString("data"));
        // The rows of the printer's address CSV, without its header line.
        assertEquals("[[\"Anna\",\"anna@example.com\"]]", rows.toString());

        // the grid's rows under their headers as CSV, a row added, imported back
        rows.add(0, JSONArray.fromObject("[\"User Name\",\"E-mail Address\"]"));
        String csv = admin.request("/core/batchconfig/exporttableitemstocsv.html", "data", rows.toString());
        // Line endings are made CRLF before comparing, so the check holds whichever line separator
        // the export writes.
        assertEquals("User Name,E-mail Address\r\nAnna,anna@example.com\r\n", csv.replaceAll("\r?\n", "\r\n"));
        // The exported CSV plus a Bert row is uploaded; the fileId carries RUN.
        JSONObject imported = JSONObject.fromObject(admin.upload("/core/batchconfig/importtableitemsfromcsv.djs",
                "file", "grid.csv", (csv + "Bert,bert@example.com\r\n").getBytes("UTF-8"), "fileId", "g" + RUN,
                "propertyId", grid.getString("propertyId")));
        assertTrue(imported.toString(), imported.getBoolean("success"));

        // The imported rows become the value of the grid's property in a normal configuration
        // task.
        JSONObject operation = operations(finished(configure(selection(203), grid.getString("propertyId"),
                imported.getString("data")))).getJSONObject(0);
        assertEquals("SUCCESS", operation.getString("result"));
        // The printer's address CSV must now list Anna and Bert under the header, in that order.
        assertEquals("User Name,E-mail Address\r\nAnna,anna@example.com\r\nBert,bert@example.com\r\n",
                ews(203, "/address.csv").replaceAll("\r?\n", "\r\n"));
    }

    @Test
    public void addressBookIsSentToADevice() throws Exception {
        // One user and empty fax and e-mail groups.
        String addressBook = "{\"users\":[{\"speedNo\":1,\"userName\":\"Carl\",\"email\":\"carl@example.com\"}],"
                + "\"faxGroups\":[],\"emailGroups\":[]}";
        JSONObject operation = operations(finished(configure(selection(204), "address-book-property", addressBook)))
                .getJSONObject(0);
        assertEquals("SUCCESS", operation.getString("result"));
        String received = ews(204, "/sws/app/addressbook/ExportIndividualABook.jsp");
        // The export starts with the value set at startup and holds the user's line: speed number,
        // quoted name, an empty quoted field, and the quoted e-mail address.
        assertTrue(received, received.startsWith("CLX-6260")
                && received.contains("1,\"Carl\",\"\",\"carl@example.com\""));

        // read back from the device by the address book section
        JSONObject users = JSONObject.fromObject(json("/core/batchconfig/getconfigurationitem.html?section="
                + "address-book&deviceid=" + deviceId(204)).getString("addressBook")).getJSONArray("users")
                .getJSONObject(0);
        assertEquals("carl@example.com", users.getString("email"));
    }

    @Test
    public void snmpTableIsSetOnADevice() throws Exception {
        // One table row of eight columns; the third and fourth land in the trap community and trap
        // port objects, as the two checks below show.
        JSONObject operation = operations(finished(configure(selection(201), "network-snmp-traps-property",
                "[[\"ENABLE\",\"127.0.0.9\",\"private\",\"1162\",\"DISABLE\",\"DISABLE\",\"DISABLE\",\"DISABLE\"]]")))
                .getJSONObject(0);
        assertEquals("SUCCESS", operation.getString("result"));
        assertEquals("private", printers.get(201).getSnmpAgent().get(TRAP_COMMUNITY).toString());
        assertEquals("1162", printers.get(201).getSnmpAgent().get(TRAP_PORT).toString());
    }

    @Test
    public void valueOutOfItsRangeIsRefused() throws Exception {
        // The same kind of row with port 70000, which the task refuses.
        JSONObject operation = operations(finished(configure(selection(202), "network-snmp-traps-property",
                "[[\"ENABLE\",\"127.0.0.1\",\"public\",\"70000\",\"DISABLE\",\"DISABLE\",\"DISABLE\",\"DISABLE\"]]")))
                .getJSONObject(0);
        assertEquals("FAILED", operation.getString("result"));
        assertEquals("[12010 CORE_DC_ERR_VERIFICATION_FAILED]", details(operation));
        // The port on the agent still holds 162, so nothing was written to the device.
        assertEquals("162", printers.get(202).getSnmpAgent().get(TRAP_PORT).toString());
    }

    @Test
    public void fileIsSentToADeviceAndItsConfigurationFileExported() throws Exception {
        String cloning = "cloning file " + RUN;
        // The file's text is sent as ISO-8859-1 bytes; the saved file id from the answer goes into
        // the send-file value.
        JSONObject uploaded = JSONObject.fromObject(admin.upload("/core/batchconfig/uploadfile.djs", "file",
                "cloning.dlm", cloning.getBytes("ISO-8859-1"), "fileId", "c" + RUN));
        assertTrue(uploaded.toString(), uploaded.getBoolean("success"));
        JSONObject operation = operations(finished(configure(selection(201), "send-file-property",
                "{\"fileId\":\"" + uploaded.getString("savedFileId") + "\",\"sendType\":\"CLONING_FILE\"}")))
                .getJSONObject(0);
        assertEquals("SUCCESS", operation.getString("result"));
        // The configuration file exported from the device must equal the uploaded text exactly.
        assertEquals(cloning, admin.request("/core/batchconfig/exportconfigfile.html?fileType=CLONING_FILE&deviceId="
                + deviceId(201)));
    }

    @Test
    public void valuesOfDevicesExportedToCsvAndImportedBackAsATask() throws Exception {
        // The contact value Desk is passed as an extra form field and shows in the device rows of
        // the export.
        admin.request("/core/batchconfig/exportcsv.html", "serverSelectionId", selection(202, 203),
                "system-contact-property", "Desk");
        // The export is UTF-16LE; substring(1) drops the leading byte order mark character.
        String csv = new String(admin.bytes, "UTF-16LE").substring(1);
        String[] lines = csv.split("\r?\n");
        // One header line and one line for each of the two devices.
        assertEquals(3, lines.length);
        assertEquals("MacAddress[MAC address],SerialNumber[Serial number],system-contact-property[Contact]",
                lines[0]);
        assertTrue(lines[1], lines[1].endsWith(",Desk"));

        String name = "contacts-" + RUN + ".csv";
        // The byte order mark is put back before the CSV is encoded again. The file name also
        // becomes the task's name, which is why finished is called with name below.
        JSONObject imported = JSONObject.fromObject(admin.upload("/core/batchconfig/importcsv.djs", "file", name,
                ("\ufeff" + csv.replace("Desk", "Front desk")).getBytes("UTF-16LE"), "fileId", "i" + RUN));
        assertTrue(imported.toString(), imported.getBoolean("success"));
        assertEquals(2, operations(finished(name)).size());
        for (int host = 202; host <= 203; host++) {
            assertEquals("Front desk", printers.get(host).getSnmpAgent().get(CONTACT).toString());
        }
    }
}
