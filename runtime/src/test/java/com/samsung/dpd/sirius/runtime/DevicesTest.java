/*
 * Drives the device jobs of the running program through one logged-in admin session against
 * printers that answer on loopback addresses. Each printer gets a serial built from its host and
 * this run's number, so rows, select and deviceId find the device for a host by searching that
 * serial. Long-running jobs such as delete and group assignment go through run, which starts the
 * job and then polls its progress until it ends. The class start and end both delete every device
 * whose serial contains "H7-", and tests pick printers from the shared list by start order.
 */
package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import stubs.printer.PrinterStandIn;

/**
 * The device jobs against the running program and printer stand-ins on 127.0.0.70-78 and 240-241 (SNMP port 161, so the
 * program finds them by address); 127.0.0.79 has no printer. Serial numbers are new on each run, so the devices of
 * earlier runs in the database do not matter.
 */
public class DevicesTest {

    /**
     * The last six digits of the current milliseconds, e.g. 1234567890 gives "567890", so serials
     * of one run differ from those of runs started at other times.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    /**
     * Kept in start order: index 0 is host 70, so index 3 is host 73.
     */
    private static final List<PrinterStandIn> printers = new ArrayList<PrinterStandIn>();
    /**
     * Shared by every helper; its status and bytes fields hold the last response only, so they are
     * checked right after the request that set them.
     */
    private static final Browser admin = new Browser("admin", "admin");

    @BeforeClass
    public static void startPrinters() throws Exception {
        // Clears the devices of earlier runs before printers answer again at the same addresses.
        deleteTestDevices();
        for (int host = 70; host <= 75; host++) {
            printer(host);
        }
        // the v3 user, and communities the program's defaults (public/private) do not know: SNMPv3 only
        printer(76, "snmp.community.read", "secret", "snmp.community.write", "secret");
        printer(77);
        printer(78);
        printer(240);
        printer(241);
    }

    @AfterClass
    public static void stopPrinters() throws Exception {
        deleteTestDevices();
        for (PrinterStandIn printer : printers) {
            printer.stop();
        }
    }

    /** the devices of this test class leave the polled list (those of earlier runs too) */
    private static void deleteTestDevices() throws Exception {
        // devices("H7-") selects every device whose serial contains that text, so the devices of
        // any run go, not only this one's.
        run("/core/deletedevices.djs", "serverSelectionId", devices("H7-"), "deleteMode", "system");
    }

    /**
     * The defaults are a loopback host, SNMP port 161, the run's serial and the SNMPv3 user,
     * protocols and passwords that the SNMPv3 tests send to the program; the started printer is
     * registered so stopPrinters stops it.
     */
    private static PrinterStandIn printer(int host, String... settings) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0." + host);
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", serial(host));
        properties.setProperty("snmp.v3.user", "h7admin");
        properties.setProperty("snmp.v3.auth", "SHA");
        properties.setProperty("snmp.v3.authPassword", "authpass123");
        properties.setProperty("snmp.v3.priv", "DES");
        properties.setProperty("snmp.v3.privPassword", "privpass123");
        // settings are key/value pairs set after the defaults, so they replace them, as for host
        // 76's communities; an odd count runs past the end of the array.
        for (int i = 0; i < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        PrinterStandIn printer = new PrinterStandIn(properties).start();
        printers.add(printer);
        return printer;
    }

    private static String serial(int host) {
        // Host 70 in run "567890" gives "H7-70-567890".
        return "H7-" + host + "-" + RUN;
    }

    static JSONObject json(String path, String... parameters) throws Exception {
        // The body is the assertion message, so a non-200 answer shows what the server said.
        String body = admin.request(path, parameters);
        assertEquals(body, 200, admin.status);
        return JSONObject.fromObject(body);
    }

    /** a selection of the devices whose serial number contains that text */
    static String devices(String serial) throws Exception {
        // The answer is a selection id held by the server, which the delete, group and connection
        // jobs take instead of a list of devices.
        return json("/core/selectAllDevices.djs?search=" + serial + "&searchFields=serialNumber")
                .getString("selection");
    }

    private String add(int host) throws Exception {
        // The whole answer is returned as text so tests look for phrases such as "was added",
        // "already exists" or "is blocked".
        return json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString();
    }

    /** the device list rows of that printer, with the given columns */
    private JSONArray rows(int host, String filter) throws Exception {
        // filter is appended as further query parameters starting with '&', e.g.
        // "&stateFilter=all"; the serial search finds this host's device only.
        return json("/core/devices.djs?cols=serialNumber&cols=modelName&cols=status&start=0&limit=10&search="
                + serial(host) + "&searchFields=serialNumber" + filter).getJSONArray("data");
    }

    private long deviceId(int host) throws Exception {
        // Takes the first listed row, so the call fails if the device is not in the list.
        return rows(host, "").getJSONObject(0).getLong("id");
    }

    private String select(int host, String filter) throws Exception {
        return json("/core/selectAllDevices.djs?search=" + serial(host) + "&searchFields=serialNumber" + filter)
                .getString("selection");
    }

    /** starts a long-running command and waits for its end */
    static JSONObject run(String path, String... parameters) throws Exception {
        // The first call starts the job and answers its process id; calls to the same path with
        // commandName=PROGRESS report progress, and the first answer without longRunningProgress
        // is the job's result. 600 polls 100 ms apart give about a minute before the
        // AssertionError.
        long process = json(path, parameters).getLong("longRunningProcessId");
        for (int i = 0; i < 600; i++) {
            JSONObject progress = json(path + "?commandName=PROGRESS&processId=" + process);
            if (!progress.has("longRunningProgress")) {
                return progress;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no end of " + path);
    }

    private JSONObject group(String tree, String name) throws Exception {
        // Returns null when no group of that name is listed, which groupWithADevice uses to see a
        // deleted group gone.
        for (Object group : json(tree).getJSONArray("groups")) {
            if (((JSONObject) group).getString("name").equals(name)) {
                return (JSONObject) group;
            }
        }
        return null;
    }

    private JSONObject predefined(String name) throws Exception {
        // Predefined groups such as "grouped" and "ungrouped" come from the predefined array of
        // the group tree, not from its groups.
        for (Object group : json("/core/getgroups.djs").getJSONArray("predefined")) {
            if (((JSONObject) group).getString("name").equals(name)) {
                return (JSONObject) group;
            }
        }
        return null;
    }

    @Test
    public void addsPrintersByAddressAndListsThemWithModelSerialAndStatus() throws Exception {
        String added = add(70);
        assertTrue(added, added.contains("was added"));
        assertTrue(add(71).contains("127.0.0.71"));
        for (int host : new int[] {70, 71}) {
            JSONObject row = rows(host, "").getJSONObject(0);
            assertEquals(serial(host), row.getString("serialNumber"));
            assertEquals("Samsung CLX-6260 Series", row.getString("modelName"));
            assertEquals("WARNING", row.getString("status"));
        }
        // the second add finds the device the first one stored
        assertTrue(add(70).contains("already exists"));
    }

    @Test
    public void anAddressWithoutPrinterIsRefused() throws Exception {
        JSONObject answer = json("/core/adddevice.djs", "ipAddress", "127.0.0.79");
        assertFalse(answer.getBoolean("success"));
        assertTrue(answer.toString(), answer.getJSONObject("errors").getString("info")
                .contains("Cannot connect to device 127.0.0.79"));
    }

    @Test
    public void groupWithADevice() throws Exception {
        add(72);
        // The new group goes under the predefined "grouped" node, whose children are listed with
        // node set to its id.
        long grouped = predefined("grouped").getLong("id");
        String name = "h7 group " + RUN;
        assertTrue(json("/core/createGroup.djs", "name", name, "remarks", "test", "parent", "" + grouped)
                .getBoolean("success"));
        // The create answer is only checked for success, so the id is found by name among the
        // node's children.
        long groupId = group("/core/getgroups.djs?node=" + grouped, name).getLong("id");

        run("/core/addDevicesToGroup.djs", "serverSelectionId", select(72, ""), "targetGroupId", "" + groupId);
        assertEquals(1, group("/core/getgroups.djs?node=" + grouped, name).getInt("totalDeviceNumber"));
        JSONArray inGroup = json("/core/devices.djs?cols=serialNumber&start=0&limit=10&groupId=" + groupId)
                .getJSONArray("data");
        assertEquals(1, inGroup.size());
        assertEquals(serial(72), inGroup.getJSONObject(0).getString("serialNumber"));

        // A second group of the same name under the same parent is refused.
        assertTrue(json("/core/createGroup.djs", "name", name, "parent", "" + grouped).toString()
                .contains("already exists"));
        json("/core/deleteGroup.djs", "group", "" + groupId);
        assertEquals(null, group("/core/getgroups.djs?node=" + grouped, name));
        // After its group is deleted, the device is listed under the predefined "ungrouped" group.
        assertEquals(1, rows(72, "&groupId=" + predefined("ungrouped").getLong("id")).size());
    }

    @Test
    public void detailsAndTestPrint() throws Exception {
        add(73);
        long id = deviceId(73);
        // With updateDevice=true the details page reads the device again; the checks match table
        // cells by their id.
        String details = admin.request("/core/device-details.html?category=details-general&updateDevice=true&deviceId="
                + id);
        assertTrue(details, details.contains("<td id=\"serialNumber\">" + serial(73) + "</td>"));
        assertTrue(details.contains("<td id=\"modelName\">Samsung CLX-6260 Series</td>"));
        admin.request("/core/device-image.html?deviceId=" + id);
        assertEquals(200, admin.status);

        assertTrue(json("/core/testprint.djs", "deviceId", "" + id).getString("response").contains("test page"));
        // Index 3 is host 73's printer; the value is read straight from its SNMP agent after the
        // test print.
        assertEquals(80, printers.get(3).getSnmpAgent().get(new OID("1.3.6.1.4.1.236.11.5.11.53.31.1.29.0")).toInt());
    }

    @Test
    public void snmp3ConnectionSettingsAreUsedToReadTheDevice() throws Exception {
        add(74);
        String selection = select(74, "");
        // The SNMPv3 user, protocols and passwords are those the printer was started with, so
        // reading the device with them works.
        json("/core/setConnectionSettings.djs", "selectionId", selection, "snmpVersion", "SNMP3", "userName", "h7admin",
                "securityMode", "PRIVACY", "authProtocol", "SHA", "authPassword", "authpass123", "authPasswordChanged",
                "true", "privProtocol", "DES", "privPassword", "privpass123", "privPasswordChanged", "true");
        JSONObject settings = json("/core/getConnectionSettings.djs?selectionId=" + selection);
        assertEquals("SNMP3", settings.getString("type"));
        assertEquals("h7admin", settings.getJSONObject("locator").getString("userName"));

        long id = deviceId(74);
        // Reloading the details with updateDevice=true reads the device over the new settings,
        // which sets the listed status.
        admin.request("/core/device-details.html?category=details-general&updateDevice=true&deviceId=" + id);
        assertEquals("WARNING", rows(74, "").getJSONObject(0).getString("status"));

        // Only the auth password changes; with a password the printer does not accept, the next
        // read fails and the status becomes DISCONNECTED.
        json("/core/setConnectionSettings.djs", "selectionId", selection, "authPassword", "wrongpass123",
                "authPasswordChanged", "true");
        admin.request("/core/device-details.html?category=details-general&updateDevice=true&deviceId=" + id);
        assertEquals("DISCONNECTED", rows(74, "").getJSONObject(0).getString("status"));
    }

    @Test
    public void deletesADevice() throws Exception {
        add(75);
        // After a system delete the device leaves the default list but stays with state DELETED
        // under stateFilter=all, and the same address can be added again.
        run("/core/deletedevices.djs", "serverSelectionId", select(75, ""), "deleteMode", "system");
        assertEquals(0, rows(75, "").size());
        assertEquals("DELETED", rows(75, "&stateFilter=all").getJSONObject(0).getString("state"));
        assertTrue(add(75).contains("was added"));
    }

    @Test
    public void unconfiguredDeviceGetsItsSnmp3Settings() throws Exception {
        // Host 76 knows only the "secret" communities and the v3 user, so adding it with the
        // program's defaults fails and the address appears among the unconfigured devices.
        String refused = add(76);
        assertTrue(refused, refused.contains("Cannot connect to device 127.0.0.76"));
        JSONObject unconfigured = json("/core/unconfiguredDevices.djs?start=0&limit=10&search=127.0.0.76");
        assertEquals(1, unconfigured.getInt("totalCount"));

        String selection = json("/core/selectAllUnconfiguredDevices.djs?search=127.0.0.76").getString("selection");
        // Once this job ends, the address is no longer unconfigured and the device is listed under
        // its serial.
        run("/core/setUnconfiguredDeviceSettings.djs", "selectionId", selection, "snmpVersion", "SNMP3",
                "userName", "h7admin", "securityMode", "PRIVACY", "authProtocol", "SHA", "authPassword", "authpass123",
                "privProtocol", "DES", "privPassword", "privpass123");
        assertEquals(0, json("/core/unconfiguredDevices.djs?start=0&limit=10&search=127.0.0.76").getInt("totalCount"));
        assertEquals(serial(76), rows(76, "").getJSONObject(0).getString("serialNumber"));
    }

    @Test
    public void blockedDeviceIsRefusedUntilUnblocked() throws Exception {
        add(77);
        // system_block deletes and blocks: the device is listed under showBlockedDevices and
        // adding it is refused until its blacklist entry is deleted.
        run("/core/deletedevices.djs", "serverSelectionId", select(77, ""), "deleteMode", "system_block");
        assertEquals(1, rows(77, "&stateFilter=showBlockedDevices").size());
        assertTrue(add(77).contains("is blocked"));

        json("/core/blacklist/deleteblacklist.djs", "serverSelectionId",
                select(77, "&stateFilter=showBlockedDevices"));
        assertEquals(0, rows(77, "&stateFilter=showBlockedDevices").size());
        assertTrue(add(77).contains("was added"));
    }

    @Test
    public void exportGivesTheListedDevicesAsCsvWithTheCartridgeLevelsInFourColumns() throws Exception {
        add(240);
        add(241);
        // The search is appended per request; "H7-24" matches the serials of both 240 and 241, and
        // sorting by serial puts 240 first.
        String export = "/core/exportdevices.html?cols=serialNumber&cols=modelName&cols=ipAddressString&cols=cartridge"
                + "&sort=serialNumber&dir=ASC&searchFields=serialNumber&search=";
        admin.request(export + "H7-24");
        assertEquals(200, admin.status);
        assertEquals("\ufeffSerial number,Model name,IP address,Toner-Cartridge black,Toner-Cartridge cyan,"
                + "Toner-Cartridge magenta,Toner-Cartridge yellow\n"
                + serial(240) + ",Samsung CLX-6260 Series,127.0.0.240,80,45,10,0\n"
                + serial(241) + ",Samsung CLX-6260 Series,127.0.0.241,80,45,10,0\n",
                new String(admin.bytes, StandardCharsets.UTF_16LE));
        admin.request(export + serial(241));
        // Searching the full serial of 241 leaves the header and one row, which is two lines.
        assertEquals(2, new String(admin.bytes, StandardCharsets.UTF_16LE).split("\n").length);
    }

    /** polls at once and the status every second, or as the program's settings have it */
    static void fastPolling(boolean fast) throws Exception {
        // The properties repository is fetched from the running program, so changes take effect
        // without a restart.
        Object properties = Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository");
        // Triples of setting name, fast value and normal value, e.g. the update interval is 1000
        // ms fast and 60000 ms otherwise.
        String[] settings = {"device.update.start_postpone_time", "0", "120000",
                "device.update.discovery_block_timeout", "0", "5000", "device.update.1.interval", "1000", "60000"};
        for (int i = 0; i < settings.length; i += 3) {
            // fast picks the value at i + 1, otherwise the one at i + 2.
            Program.call(properties, "setProperty", settings[i], settings[fast ? i + 1 : i + 2]);
        }
    }

    @Test
    public void pollingPicksUpAStatusChange() throws Exception {
        add(78);
        assertEquals("WARNING", rows(78, "").getJSONObject(0).getString("status"));
        long grouped = predefined("grouped").getLong("id");
        String name = "h7 polled " + RUN;
        json("/core/createGroup.djs", "name", name, "parent", "" + grouped);
        long groupId = group("/core/getgroups.djs?node=" + grouped, name).getLong("id");
        run("/core/addDevicesToGroup.djs", "serverSelectionId", select(78, ""), "targetGroupId", "" + groupId);
        // No device of the new group is counted in error before the printer goes down.
        assertEquals(0, group("/core/getgroups.djs?node=" + grouped, name).getInt("errorDeviceNumber"));

        // the printer goes down: hrDeviceStatus down(5), set over SNMP as a management station would
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        // Host 78 was started without community settings, so the "private" community over SNMPv2c
        // is accepted for the SET.
        CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.78/161"), new OctetString("private"));
        target.setVersion(SnmpConstants.version2c);
        PDU set = new PDU();
        set.setType(PDU.SET);
        set.add(new VariableBinding(new OID("1.3.6.1.2.1.25.3.2.1.5.1"), new Integer32(5)));
        snmp.listen();
        // An error status of 0 means the printer took the new value.
        assertEquals(0, snmp.send(set, target).getResponse().getErrorStatus());
        snmp.close();

        try {
            // With fast polling the status is read up to 90 times a second apart, stopping as soon
            // as it is ERROR.
            fastPolling(true);
            String status = null;
            for (int i = 0; i < 90 && !"ERROR".equals(status); i++) {
                Thread.sleep(1000);
                status = rows(78, "").getJSONObject(0).getString("status");
            }
            assertEquals("ERROR", status);
        } finally {
            // Restored in finally so later tests run with the normal intervals even when the wait
            // fails.
            fastPolling(false);
        }
        // the status change event reached the group's device counts
        assertEquals(1, group("/core/getgroups.djs?node=" + grouped, name).getInt("errorDeviceNumber"));
        // The group is deleted only when every assertion above passed.
        json("/core/deleteGroup.djs", "group", "" + groupId);
    }
}
