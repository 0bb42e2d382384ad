package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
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
 * values set on devices as tasks with their history, templates, a grid's rows through CSV, an address book.
 */
public class BatchConfigTest {

    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    private static final OID LOCATION = new OID("1.3.6.1.2.1.1.6.0");
    private static final OID TRAP_PORT = new OID("1.3.6.1.4.1.236.11.5.11.53.62.1.1.4.1");
    private static final Map<Integer, PrinterStandIn> printers = new HashMap<Integer, PrinterStandIn>();
    private static final Browser admin = new Browser("admin", "admin");

    @BeforeClass
    public static void startPrinters() throws Exception {
        for (int host = 200; host <= 205; host++) {
            Properties settings = new Properties();
            settings.setProperty("host", "127.0.0." + host);
            settings.setProperty("snmp.port", "161");
            settings.setProperty("http.port", "80");
            settings.setProperty("serial", "BC-" + RUN + "-" + host);
            settings.setProperty("ews.file.csv_download", "User Name,E-mail Address\r\nAnna,anna@example.com\r\n");
            settings.setProperty("ews.addressbook", "CLX-6260");
            printers.put(host, new PrinterStandIn(settings).start());
            assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
        }
    }

    @AfterClass
    public static void stopPrinters() throws Exception {
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", devices("BC-" + RUN + "-"), "deleteMode",
                "system");
        for (PrinterStandIn printer : printers.values()) {
            printer.stop();
        }
    }

    /** a selection of the devices whose serial number contains that text */
    private static String devices(String serial) throws Exception {
        return json("/core/selectAllDevices.djs?search=" + serial + "&searchFields=serialNumber")
                .getString("selection");
    }

    private static String deviceId(int host) throws Exception {
        return json("/core/devices.djs?cols=serialNumber&start=0&limit=1&search=BC-" + RUN + "-" + host
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getString("id");
    }

    /** a selection of the devices of these printers */
    private static String selection(int... hosts) throws Exception {
        String[] parameters = new String[2 + 2 * hosts.length];
        parameters[0] = "operation";
        parameters[1] = "SET";
        for (int i = 0; i < hosts.length; i++) {
            parameters[2 + 2 * i] = "ids";
            parameters[3 + 2 * i] = deviceId(hosts[i]);
        }
        return json("/core/updateSelection.djs", parameters).getString("selection");
    }

    /** the file the printer's web service answers at that path */
    private static String ews(int host, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0." + host + path).openConnection();
        connection.setRequestMethod("POST");
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            read.write(b);
        }
        in.close();
        return read.toString("UTF-8");
    }

    private static void ok(JSONObject answer) {
        assertFalse(answer.toString(), answer.has("errors"));
    }

    /** sets the values (property id, value ...) on the devices of the selection as the settings page does */
    private static String configure(String selection, String... values) throws Exception {
        String name = "configuration " + System.nanoTime();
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
        return json("/core/batchconfig/getoperations.djs?taskId=" + task.getString("taskId")
                + "&cols=deviceId&cols=result&start=0&limit=10").getJSONArray("data");
    }

    /** the results of the properties of an operation: error code, description */
    private static String details(JSONObject operation) throws Exception {
        return sql("select coalesce(ERROR_CODE, 0) || ' ' || DESCRIPTION from BATCHCONFIG_OPERATION_DETAILS where "
                + "OPERATION_ID = " + operation.getLong("id"));
    }

    @Test
    public void sectionTreeAndFormSectionShowTheDeviceValues() throws Exception {
        printers.get(200).getSnmpAgent().put(LOCATION, new OctetString("Room 200"));
        JSONArray categories = json("/core/batchconfig/configurationpanel.html").getJSONArray("categories");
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
        assertEquals("Print Room", values.get("system-contact-property"));
        assertEquals("DISABLE", values.get("system-console-locked-property"));
    }

    @Test
    public void valueSetOnTwoDevicesAsATaskThatTheHistoryLists() throws Exception {
        String location = "Hall " + RUN;
        JSONObject task = finished(configure(selection(200, 201), "system-location-property", location));
        JSONArray operations = operations(task);
        assertEquals(2, operations.size());
        for (Object operation : operations) {
            assertEquals(operation.toString(), "SUCCESS", ((JSONObject) operation).getString("result"));
            assertEquals("[0 CORE_DC_DETAILS_SUCCESSFULLY_SENT]", details((JSONObject) operation));
        }
        for (int host = 200; host <= 201; host++) {
            assertEquals(location, printers.get(host).getSnmpAgent().get(LOCATION).toString());
        }
    }
}
