/*
 * Checks automatic grouping and custom device filters over HTTP. The class setup first deletes
 * devices left with an AG- serial, then starts eight PrinterStandIn printers on hosts 220 to 227
 * with this run's serials, giving the odd hosts another model description. Each test adds only the
 * hosts it uses, so what a filter takes depends on the conditions under test. Conditions travel as
 * property,method,value strings; each test deletes the groups and filters it creates, and the
 * class teardown removes the devices and stops the printers.
 */
package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
 * Automatic grouping and custom filters against the running program and printer stand-ins on 127.0.0.220-227: the
 * even ones are CLX models, the odd ones ML models. Each test has its own printers, added when the test needs them;
 * the conditions on the serial number take the printers of this run.
 */
public class AutoGroupTest {

    /**
     * The current milliseconds modulo 1,000,000; it appears in every serial, group and filter name
     * of this run.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    private static final List<PrinterStandIn> printers = new ArrayList<PrinterStandIn>();
    private static final Browser admin = new Browser("admin", "admin");

    @BeforeClass
    public static void startPrinters() throws Exception {
        deleteTestDevices();
        for (int host = 220; host <= 227; host++) {
            Properties properties = new Properties();
            properties.setProperty("host", "127.0.0." + host);
            properties.setProperty("snmp.port", "161");
            properties.setProperty("serial", serial(host));
            PrinterStandIn printer = new PrinterStandIn(properties).start();
            // Odd hosts report the ML model under this OID; even hosts keep the printer's own
            // value, which the tests expect to match CLX.
            if (host % 2 == 1) {
                printer.getSnmpAgent().put(new OID("1.3.6.1.2.1.25.3.2.1.3.1"), new OctetString("Samsung ML-2550"));
            }
            printers.add(printer);
        }
    }

    @AfterClass
    public static void stopPrinters() throws Exception {
        deleteTestDevices();
        for (PrinterStandIn printer : printers) {
            printer.stop();
        }
    }

    private static void deleteTestDevices() throws Exception {
        // The search on "AG-" takes devices of any run, not only this one.
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", devices("AG-"), "deleteMode", "system");
    }

    /** serial numbers AG-<run>-<host>, so that a condition on the serial number finds this run's printers */
    private static String serial(int host) {
        return "AG-" + RUN + "-" + host;
    }

    private void add(int host) throws Exception {
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
    }

    /** the serial numbers the device list shows with that filter */
    private List<String> serials(String filter) throws Exception {
        List<String> serials = new ArrayList<String>();
        // The search keeps the list to this run's serials, and 50 rows is above the eight
        // printers; the filter is appended as another query parameter, e.g. "groupId=12" or
        // "filter=7".
        for (Object row : json("/core/devices.djs?cols=serialNumber&start=0&limit=50&search=AG-" + RUN
                + "&searchFields=serialNumber&" + filter).getJSONArray("data")) {
            serials.add(((JSONObject) row).getString("serialNumber"));
        }
        return serials;
    }

    /** a new group under "grouped" whose filter takes this run's printers of that model */
    private long groupWithFilter(String name, String model) throws Exception {
        long grouped = predefined("grouped");
        // Both conditions are sent with conditionsAll=true, and the new group's id is then found
        // by name among the children of the predefined "grouped" group.
        assertTrue(json("/core/createGroup.djs", "name", name, "parent", "" + grouped, "enableFilter", "true",
                "conditionsAll", "true", "condition", "modelName,STR_LIKE," + model, "condition",
                "serialNumber,STR_LIKE,AG-" + RUN).getBoolean("success"));
        for (Object group : json("/core/getgroups.djs?node=" + grouped).getJSONArray("groups")) {
            if (((JSONObject) group).getString("name").equals(name)) {
                return ((JSONObject) group).getLong("id");
            }
        }
        // Reached only when no child of "grouped" carries the name.
        throw new AssertionError("no group " + name);
    }

    private long predefined(String name) throws Exception {
        for (Object group : json("/core/getgroups.djs").getJSONArray("predefined")) {
            if (((JSONObject) group).getString("name").equals(name)) {
                return ((JSONObject) group).getLong("id");
            }
        }
        throw new AssertionError("no group " + name);
    }

    private JSONArray customFilters() throws Exception {
        return json("/core/autogroup/customfilters.djs?custom=true").getJSONArray("filters");
    }

    @Test
    public void aGroupWithAFilterGetsTheMatchingDeviceWhenItIsAdded() throws Exception {
        // The group exists before the devices are added, so host 220 (CLX) joins it on its own
        // while 221 stays in the ungrouped group.
        long groupId = groupWithFilter("ag clx " + RUN, "CLX");
        add(220);
        add(221);
        assertEquals(Arrays.asList(serial(220)), serials("groupId=" + groupId));
        List<String> ungrouped = serials("groupId=" + predefined("ungrouped"));
        assertTrue(ungrouped.contains(serial(221)) && !ungrouped.contains(serial(220)));
        json("/core/deleteGroup.djs", "group", "" + groupId);
    }

    @Test
    public void applyingTheFilterToExistingDevicesFillsTheGroup() throws Exception {
        add(222);
        add(223);
        long grouped = predefined("grouped");
        String name = "ag applied " + RUN;
        json("/core/createGroup.djs", "name", name, "parent", "" + grouped);
        // The group is created bare and its filter is set afterwards, so it stays empty until the
        // filter is applied.
        long groupId = groupWithFilterSetLater(grouped, name);
        assertEquals(Arrays.asList(), serials("groupId=" + groupId));

        // Applying the filter moves the existing devices: 222 goes in, 223 stays out by its model.
        DevicesTest.run("/core/autogroup/applygroupfilter.djs", "groupId", "" + groupId);
        List<String> inGroup = serials("groupId=" + groupId);
        assertTrue(inGroup.toString(), inGroup.contains(serial(222)) && !inGroup.contains(serial(223)));
        json("/core/deleteGroup.djs", "group", "" + groupId);
    }

    /** the group's filter set by the group's edit page: conditions on the model and this run's serial numbers */
    private long groupWithFilterSetLater(long grouped, String name) throws Exception {
        long groupId = -1;
        for (Object group : json("/core/getgroups.djs?node=" + grouped).getJSONArray("groups")) {
            if (((JSONObject) group).getString("name").equals(name)) {
                groupId = ((JSONObject) group).getLong("id");
            }
        }
        // The remarks sent here come back as the group's description in the read below.
        json("/core/autogroup/updategroup.djs", "groupId", "" + groupId, "name", name, "remarks", "filtered",
                "enableFilter", "true", "conditionsAll", "true", "condition", "modelName,STR_LIKE,CLX",
                "condition", "serialNumber,STR_LIKE,AG-" + RUN + "-22");
        JSONObject group = json("/core/autogroup/group.djs?groupId=" + groupId);
        assertEquals("filtered", group.getString("description"));
        assertTrue(group.getBoolean("enableFilter"));
        // Both conditions sent above must be stored.
        assertEquals(2, group.getJSONArray("conditions").size());
        return groupId;
    }

    @Test
    public void aCustomFilterIsSavedListedFiltersTheDeviceListAndIsDeleted() throws Exception {
        add(224);
        add(225);
        String name = "ag custom " + RUN;
        // STR_EQ on the exact ML model name means only the odd host 225 can match.
        assertTrue(json("/core/autogroup/createfilter.djs", "name", name, "conditionsAll", "true", "condition",
                "modelName,STR_EQ,Samsung ML-2550", "condition", "serialNumber,STR_LIKE,AG-" + RUN + "-22")
                .getBoolean("success"));
        long id = customFilter(name);
        // The list entry is matched on its JSON text, so the key order id, name, type counts.
        assertTrue(json("/core/autogroup/customfilters.djs").getJSONArray("filters").toString()
                .contains("{\"id\":" + id + ",\"name\":\"" + name + "\",\"type\":\"custom\""));
        JSONArray conditions = json("/core/autogroup/customfilterconditions.djs?filterId=" + id)
                .getJSONArray("conditions");
        assertTrue(conditions.toString(), conditions.toString().contains(
                "\"property\":\"modelName\",\"method\":\"STR_EQ\",\"value\":\"Samsung ML-2550\""));

        // A custom filter is passed to the device list by id as filter=<id>.
        List<String> filtered = serials("filter=" + id);
        assertTrue(filtered.toString(), filtered.contains(serial(225)) && !filtered.contains(serial(224)));

        json("/core/autogroup/deletecustomfilter.djs", "id", "" + id);
        assertTrue(customFilters().toString(), !customFilters().toString().contains(name));
    }

    private long customFilter(String name) throws Exception {
        // -1 when no filter has the name; with several, the last one wins.
        long id = -1;
        for (Object filter : customFilters()) {
            if (((JSONObject) filter).getString("name").equals(name)) {
                id = ((JSONObject) filter).getLong("id");
            }
        }
        return id;
    }

    @Test
    public void anAddressRangeWhoseBoundIsNoAddressMatchesNoDevice() throws Exception {
        add(227);
        String name = "ag range " + RUN;
        assertTrue(json("/core/autogroup/createfilter.djs", "name", name, "conditionsAll", "true", "condition",
                "serialNumber,STR_LIKE,AG-" + RUN + "-227", "condition", "ipAddressString,IP,127.0.0.1,127.0.0.300")
                .getBoolean("success"));
        long id = customFilter(name);
        assertEquals(Arrays.asList(), serials("filter=" + id));
        json("/core/autogroup/deletecustomfilter.djs", "id", "" + id);
    }

    @Test
    public void deletingTheGroupDeletesItsFilter() throws Exception {
        long groupId = groupWithFilter("ag deleted " + RUN, "CLX");
        json("/core/deleteGroup.djs", "group", "" + groupId);
        // no filter of a group that is gone takes the new device
        add(226);
        assertTrue(serials("groupId=" + predefined("ungrouped")).contains(serial(226)));
    }

    @Test
    public void aConditionWithoutValueIsRefused() throws Exception {
        String name = "ag empty " + RUN;
        admin.request("/core/autogroup/createfilter.djs", "name", name, "conditionsAll", "true", "condition",
                "modelName,STR_LIKE,");
        // An empty condition value is answered with status 500, and no filter with the name may be
        // saved.
        assertEquals(500, admin.status);
        assertTrue(!customFilters().toString().contains(name));
    }
}
