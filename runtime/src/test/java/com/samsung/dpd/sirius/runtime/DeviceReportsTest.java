package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.fastPolling;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import stubs.printer.PrinterStandIn;

/**
 * Device status, lifecycle and asset analysis against the running program and printer stand-ins on 127.0.0.170-172
 * in a custom group of their own: status changes and a printer that stops answering counted for the group, when
 * devices were added and deleted, the devices with their trays and a tray changed in a stand-in.
 */
public class DeviceReportsTest {

    /**
     * The last six digits of the millisecond clock, for example 1700000123456 % 1000000 = 123456.
     * Group names and serials carry it, so rows left by earlier runs in the same database never
     * match this run's lookups.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    private static final String HR_DEVICE_STATUS = "1.3.6.1.2.1.25.3.2.1.5.1";
    /**
     * The asset test overwrites this value with "Tray 1 A3"; the current assets show the first
     * input tray as "Tray 1" before that.
     */
    private static final String TRAY_1_NAME = "1.3.6.1.2.1.43.8.2.1.13.1.1";
    private static final Browser admin = new Browser("admin", "admin");
    private static final PrinterStandIn[] printers = new PrinterStandIn[3];
    /**
     * Found by name after the group is created; it stays 0 if no group under node 2 has this run's
     * name.
     */
    private static long group;

    @BeforeClass
    public static void start() throws Exception {
        for (int i = 0; i < printers.length; i++) {
            printers[i] = printer(170 + i);
        }
        // The create answer isn't used for the id; the groups under node 2 are listed and the one
        // with this run's name is taken, the last match winning.
        json("/core/createGroup.djs", "name", "h15 " + RUN, "parent", "2");
        for (Object g : json("/core/getgroups.djs?node=2").getJSONArray("groups")) {
            if (((JSONObject) g).getString("name").equals("h15 " + RUN)) {
                group = ((JSONObject) g).getLong("id");
            }
        }
        // Only 170 and 171 join the group; 172 stays out so the lifecycle test can add and delete
        // it within one day.
        for (int host = 170; host <= 171; host++) {
            DevicesTest.run("/core/addDevicesToGroup.djs", "serverSelectionId", selection(host), "targetGroupId",
                    "" + group);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        // Removes the two grouped devices before their group is deleted.
        for (int host = 170; host <= 171; host++) {
            DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", selection(host), "deleteMode", "system");
        }
        json("/core/deleteGroup.djs", "group", "" + group);
        for (PrinterStandIn printer : printers) {
            printer.stop();
        }
    }

    /** a printer stand-in that is ready (hrDeviceStatus running), added as a device */
    private static PrinterStandIn printer(int host) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0." + host);
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", serial(host));
        PrinterStandIn printer = new PrinterStandIn(properties).start();
        printer.getSnmpAgent().put(new OID(HR_DEVICE_STATUS), new Integer32(2));
        // The answer is checked only for the text "was added".
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
        return printer;
    }

    private static String serial(int host) {
        // For host 170 and RUN 123456 this gives H15-170-123456; selection() uses the same string
        // to find the device.
        return "H15-" + host + "-" + RUN;
    }

    private static String selection(int host) throws Exception {
        return devices(serial(host));
    }

    /** settings of an analysis of the group (or another) for today, or for a period that ends before it starts */
    private static String settings(long groupId, boolean empty) {
        // Truncating hour through millisecond gives local midnight of today, the start of the DAY
        // period.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long from = today.getTimeInMillis();
        // to is from + 86399999, one millisecond short of 24 × 60 × 60 × 1000, so the period
        // covers exactly today. For empty, to = from - 1 ends the period one millisecond before it
        // starts.
        return new JSONObject().element("group", new JSONObject().element("groupId", "" + groupId)).element("period",
                new JSONObject().element("type", "DAY").element("from", from)
                        .element("to", empty ? from - 1 : from + 86399999L)).toString();
    }

    /** the numbers of the group's devices in the stored summary: total/normal/warning/error/disconnected */
    private static String summary() throws Exception {
        // Concatenating with '/' yields one string per row; the sql helper returns the rows in
        // brackets, as in "[2/2/0/0/0]".
        return sql("select TOTAL_NUMBER || '/' || NORMAL_NUMBER || '/' || WARNING_NUMBER || '/' || ERROR_NUMBER || '/' "
                + "|| DISCONNECTED_NUMBER from GROUP_SUMMARY_DEVICE_STATUS where GROUP_ID = " + group);
    }

    private static String waitForSummary(String expected) throws Exception {
        String summary = summary();
        // Up to 300 reads 200 ms apart, about a minute. The last value is returned even without a
        // match, so the caller's assertion shows what was actually stored.
        for (int i = 0; i < 300 && !summary.equals(expected); i++) {
            Thread.sleep(200);
            summary = summary();
        }
        return summary;
    }

    /** the tooltips of the areas of a chart map of the group */
    private static String chartMap(String chart, String... parameters) throws Exception {
        // The six fixed entries (group, width 400, height 300) come first, followed by the
        // caller's name/value pairs.
        String[] all = new String[parameters.length + 6];
        System.arraycopy(new String[] {"groupId", "" + group, "width", "400", "height", "300"}, 0, all, 0, 6);
        System.arraycopy(parameters, 0, all, 6, parameters.length);
        // Each title attribute of the returned image map is collected in map order and followed by
        // ';'. Areas titled "Disconnected: (1, 50%)" and "Normal: (1, 50%)" give "Disconnected:
        // (1, 50%);Normal: (1, 50%);".
        Matcher titles = Pattern.compile("title=\"([^\"]*)\"").matcher(
                json("/core/report/device/portlet/" + chart + "ChartMap.djs", all).getString("chartMap"));
        StringBuilder result = new StringBuilder();
        while (titles.find()) {
            result.append(titles.group(1)).append(';');
        }
        return result.toString();
    }

    @Test
    public void statusChangesAndADisconnectedPrinterAreCountedForTheirGroup() throws Exception {
        // The baseline is two devices, both normal, none in warning, error or disconnected.
        assertEquals("[2/2/0/0/0]", waitForSummary("[2/2/0/0/0]"));
        // The finally block turns fast polling off again even if an assertion inside fails.
        fastPolling(true);
        try {
            printers[0].getSnmpAgent().put(new OID(HR_DEVICE_STATUS), new Integer32(5));
            assertEquals("[2/1/0/1/0]", waitForSummary("[2/1/0/1/0]"));
            printers[0].getSnmpAgent().put(new OID(HR_DEVICE_STATUS), new Integer32(2));
            assertEquals("[2/2/0/0/0]", waitForSummary("[2/2/0/0/0]"));
            printers[1].stop();
            assertEquals("[2/1/0/0/1]", waitForSummary("[2/1/0/0/1]"));
        } finally {
            fastPolling(false);
        }
        // added to another group while disconnected, it has the same status there
        json("/core/createGroup.djs", "name", "h15 other " + RUN, "parent", "2");
        long other = 0;
        for (Object g : json("/core/getgroups.djs?node=2").getJSONArray("groups")) {
            if (((JSONObject) g).getString("name").equals("h15 other " + RUN)) {
                other = ((JSONObject) g).getLong("id");
            }
        }
        // Device 171, the one just disconnected, joins the second group.
        DevicesTest.run("/core/addDevicesToGroup.djs", "serverSelectionId", selection(171), "targetGroupId", "" + other);
        // A self-join on device id across the two groups; a single true row means both groups hold
        // the same status for it.
        assertEquals("[t]", sql("select o.STATUS = g.STATUS from REPORT_DEVICE_STATUS o, REPORT_DEVICE_STATUS g"
                + " where o.GROUP_ID = " + other + " and g.GROUP_ID = " + group + " and o.DEVICE_ID = g.DEVICE_ID"));
        json("/core/deleteGroup.djs", "group", "" + other);
        // In the whole group, one device is disconnected and one normal, half each.
        assertEquals("Disconnected: (1, 50%);Normal: (1, 50%);", chartMap("deviceStatus"));
        // disconnected less than a week, one to two weeks, two weeks to a month, longer (period: all of them)
        String disconnected = chartMap("disconnectedDeviceStatus", "period", "15");
        // Only the last two areas are checked; the device disconnected moments ago falls in the
        // under-a-week area, whose "<" is HTML-escaped inside the title.
        assertTrue(disconnected, disconnected.endsWith("1-2 weeks: (0);&lt; 1 week: (1);"));
        admin.request("/core/report/device/portlet/disconnectedDeviceStatusChart.dpng", "groupId", "" + group, "period",
                "15", "width", "400", "height", "300");
        // 0x89 is the first byte of the PNG signature; only that leading byte of the image answer
        // is checked.
        assertEquals((byte) 0x89, admin.bytes[0]);
    }

    @Test
    public void lifecycleShowsWhenDevicesWereAddedAndDeleted() throws Exception {
        // 172 is added to the group and deleted at once, so both its added and its deleted times
        // fall on today.
        DevicesTest.run("/core/addDevicesToGroup.djs", "serverSelectionId", selection(172), "targetGroupId", "" + group);
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", selection(172), "deleteMode", "system");
        JSONObject details = json("/core/analysis/device/historical/lifecycledetails.djs", "reportSettings",
                settings(group, false), "cols", "serialNumber", "sort", "serialNumber", "dir", "ASC");
        // Three rows: 170 and 171 from the setup, plus 172 although it is deleted.
        assertEquals(3, details.getInt("total"));
        // %tF gives the ISO date; the trailing space makes it match only the date part of a
        // timestamp.
        String today = String.format("%tF ", Calendar.getInstance());
        StringBuilder rows = new StringBuilder();
        for (Object row : details.getJSONArray("data")) {
            JSONObject record = (JSONObject) row;
            // optString yields an empty string when there is no deleted value, so devices still
            // present give false.
            rows.append(record.getString("serialNumber")).append(record.getString("added").startsWith(today))
                    .append(record.optString("deleted").startsWith(today)).append(';');
        }
        // Sorting by serial puts 170, 171 and 172 in host order, since the serials differ only in
        // those digits.
        assertEquals(serial(170) + "truefalse;" + serial(171) + "truefalse;" + serial(172) + "truetrue;", rows.toString());

        admin.request("/core/analysis/device/historical/lifecycledata.djs?format=csv", "reportSettings",
                settings(group, false), "cols", "serialNumber", "start", "0", "limit", "100");
        // The CSV export is decoded as UTF-16.
        String csv = new String(admin.bytes, StandardCharsets.UTF_16);
        // the device's serial number, when it was added and when deleted
        assertTrue(csv, csv.matches("(?s).*\n" + serial(172) + ",[^,]+,[^,]+\r?\n.*"));
        admin.request("/core/analysis/device/historical/lifecyclechart.dpng", "reportSettings", settings(group, false),
                "width", "400", "height", "300");
        assertEquals((byte) 0x89, admin.bytes[0]);
        String map = json("/core/analysis/device/historical/lifecyclechartmap.djs", "reportSettings",
                settings(group, false), "width", "400", "height", "300").getString("chartMap");
        // a bar of the devices added today and one of those deleted, from the day's numbers of the group
        assertEquals(2, map.split("category=" + String.format("%tF", Calendar.getInstance())).length - 1);
        // A single day aggregate row: three devices added and one removed.
        assertEquals("[3/1]", sql("select ADDED || '/' || REMOVED from REPORT_LIFECYCLE_DAY_AGGREGATE where GROUP_ID = "
                + group));
    }

    @Test
    public void currentAssetsListTheDevicesAndATrayChangeIsAHistoricalChange() throws Exception {
        for (String page : new String[] {"device/historical/lifecycle", "asset/current", "asset/historical"}) {
            assertTrue(page, admin.request("/core/analysis/" + page + ".html").contains("/core/analysis/" + page));
        }
        JSONArray devices = json("/core/analysis/asset/currentdata.djs", "reportSettings", settings(group, false),
                "cols", "modelName", "cols", "serialNumber", "cols", "memorySize", "sort", "serialNumber", "dir", "ASC",
                "start", "0", "limit", "10").getJSONArray("data");
        // Only 170 and 171 belong to the group; 172 is either not yet added or already deleted.
        assertEquals(devices.toString(), 2, devices.size());
        JSONObject first = devices.getJSONObject(0);
        assertEquals(serial(170), first.getString("serialNumber"));
        assertTrue(first.toString(), first.getString("modelName").length() > 0 && first.getString("memorySize").length() > 0);
        assertEquals("Tray 1", first.getJSONArray("inputTrays").getJSONObject(0).getString("name"));
        assertEquals("Face Down", first.getJSONArray("outputTrays").getJSONObject(0).getString("name"));

        admin.request("/core/analysis/asset/currentcsv.djs?format=csv", "reportSettings", settings(group, false),
                "cols", "serialNumber", "start", "0", "limit", "10");
        String current = new String(admin.bytes, StandardCharsets.UTF_16);
        // 170's CSV line lists "Tray 1 ", "MP Tray" and "Face Down" in that order.
        assertTrue(current, current.matches("(?s).*\n" + serial(170) + ",[^\n]*Tray 1 .*MP Tray.*Face Down.*"));

        // The properties service is fetched from the running program so the update interval can be
        // changed while it runs.
        Object properties = Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository");
        // The tray is renamed before polling is sped up, so the next reads see the new name.
        printers[0].getSnmpAgent().put(new OID(TRAY_1_NAME), new OctetString("Tray 1 A3"));
        String changes = "";
        fastPolling(true);
        Program.call(properties, "setProperty", "device.update.3.interval", "1000");
        try {
            // Up to 300 reads 200 ms apart, stopping once the historical data mentions the new
            // tray name.
            for (int i = 0; i < 300 && !changes.contains("Tray 1 A3"); i++) {
                Thread.sleep(200);
                changes = json("/core/analysis/asset/historicaldata.djs", "reportSettings", settings(group, false),
                        "sort", "time", "dir", "ASC", "start", "0", "limit", "100").toString();
            }
        } finally {
            fastPolling(false);
            // Restores the interval to 3600000 even when the loop fails.
            Program.call(properties, "setProperty", "device.update.3.interval", "3600000");
        }
        // Sorted by time, the removal of the old "Tray 1" must come before the addition of "Tray 1
        // A3".
        assertTrue(changes, changes.matches(".*\"changeType\":\"INPUT_TRAY_REMOVED\",\"inputTray\":\\{\"name\":\"Tray 1\".*"
                + "\"changeType\":\"INPUT_TRAY_ADDED\",\"inputTray\":\\{\"name\":\"Tray 1 A3\".*"));
        // the trays that did not change, read again at each poll, are no changes
        assertEquals(changes, 1, changes.split("_TRAY_REMOVED").length - 1);

        admin.request("/core/analysis/asset/historicalcsv.djs?format=csv", "reportSettings", settings(group, false),
                "cols", "serialNumber", "start", "0", "limit", "100");
        String csv = new String(admin.bytes, StandardCharsets.UTF_16);
        // In 170's CSV row, the third field is the change type INPUT_TRAY_ADDED.
        assertTrue(csv, csv.matches("(?s).*\n" + serial(170) + ",[^,]*,INPUT_TRAY_ADDED,[^\n]*Tray 1 A3.*"));
    }

    @Test
    public void unknownGroupAndEmptyPeriodAreAnsweredWithNoRows() throws Exception {
        // Group id 999999 and a period ending before it starts must both give an empty page with
        // total 0, rather than an error.
        JSONObject unknown = json("/core/analysis/device/historical/lifecycledetails.djs", "reportSettings",
                settings(999999, false), "cols", "serialNumber");
        assertEquals("{\"data\":[],\"total\":0}", unknown.toString());
        JSONObject empty = json("/core/analysis/device/historical/lifecycledetails.djs", "reportSettings",
                settings(group, true), "cols", "serialNumber");
        assertEquals("{\"data\":[],\"total\":0}", empty.toString());
        // Current assets for group 999999 answer with an empty data array.
        assertEquals("[]", json("/core/analysis/asset/currentdata.djs", "reportSettings", settings(999999, false),
                "start", "0", "limit", "10").getString("data"));
        // Historical assets over the empty period report a total of 0.
        assertEquals(0, json("/core/analysis/asset/historicaldata.djs", "reportSettings", settings(group, true),
                "start", "0", "limit", "10").getInt("total"));
    }
}
