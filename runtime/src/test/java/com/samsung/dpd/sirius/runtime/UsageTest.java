package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.fastPolling;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.OID;

import stubs.printer.PrinterStandIn;

/**
 * Usage against the running program and a printer stand-in on 127.0.0.150: the page counters a printer raises between
 * two polls become the usage aggregates (peak, total, detailed and current usage), read from the program's database.
 */
public class UsageTest {

    /**
     * Suffix for the printer's serial, so each run adds and later finds its own device.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    /** prtMarkerLifeCount (pagesPrinted) and the value column of the Samsung counter table (counters) */
    private static final String LIFE_COUNT = "1.3.6.1.2.1.43.10.2.1.4.1.1";
    /**
     * Prefix ending in a dot; the test appends the row index: 1 for the counter read back as
     * PRINT_A4_SIMPLEX_MONO, 2 for COPY_A4_SIMPLEX_COLOR, as the current-usage query shows.
     */
    private static final String COUNTER_VALUE = "1.3.6.1.4.1.236.11.5.11.53.60.1.1.7.";
    private static PrinterStandIn printer;
    /**
     * Database id of the added device, used in every row query.
     */
    private static long deviceId;

    @BeforeClass
    public static void addPrinter() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.150");
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", "H7-150-" + RUN);
        printer = new PrinterStandIn(properties).start();
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0.150").toString().contains("was added"));
        // The serial includes RUN, so the first row of the search is this printer.
        deviceId = json("/core/devices.djs?cols=serialNumber&start=0&limit=1&search=H7-150-" + RUN
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getLong("id");
    }

    @AfterClass
    public static void deletePrinter() throws Exception {
        // Deletes the device through a selection of its serial before stopping the printer.
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", devices("H7-150-" + RUN), "deleteMode",
                "system");
        printer.stop();
    }

    /** the query's result once it is the expected one, or after a minute */
    private static String waitFor(String expected, String query) throws Exception {
        // Queries every 200 ms, up to 300 times, about a minute; returns the last result even if
        // it never matched, so the caller's assertEquals reports the actual value.
        String result = sql(query);
        for (int i = 0; i < 300 && !expected.equals(result); i++) {
            Thread.sleep(200);
            result = sql(query);
        }
        return result;
    }

    /** the device's rows of a usage table in the group of all devices (1) */
    private static String row(String columns, String table) {
        // The row query behind each per-device usage check, limited to group 1 and this device.
        return "select " + columns + " from " + table + " where GROUP_ID = 1 and DEVICE_ID = " + deviceId;
    }

    private static String groupTotal(String period) throws Exception {
        // coalesce turns an empty table into 0, so difference() always has a number to parse.
        return sql("select coalesce(sum(PAGES_PRINTED), 0) from REPORT_GROUP_USAGE_" + period
                + "_AGGREGATE where GROUP_ID = 1");
    }

    private static long difference(String after, String before) {
        // Strips the brackets around each result before subtracting, so "[107]" and "[100]" give
        // 7.
        return Long.parseLong(after.replaceAll("[\\[\\]]", "")) - Long.parseLong(before.replaceAll("[\\[\\]]", ""));
    }

    @Test
    public void pagesPrintedBetweenTwoPollsBecomeUsageRows() throws Exception {
        String dayTotal = groupTotal("DAY");
        String monthTotal = groupTotal("MONTH");
        // Sums the 24 hourly columns, HOUR_0 to HOUR_23, so the check holds whatever hour the
        // pages fall in.
        StringBuilder hours = new StringBuilder("PAGES_PRINTED_HOUR_0");
        for (int hour = 1; hour < 24; hour++) {
            hours.append(" + PAGES_PRINTED_HOUR_").append(hour);
        }
        String current = "select PRINT_A4_SIMPLEX_MONO || '/' || COPY_A4_SIMPLEX_COLOR from REPORT_CURRENT_USAGE"
                + " where DEVICE_ID = " + deviceId;
        // Fetched before the try so the finally block can restore the interval.
        Object properties = Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository");
        try {
            fastPolling(true);
            // device.update.2.interval is set to 1000 ms for the test and back to 300000 ms in
            // finally.
            Program.call(properties, "setProperty", "device.update.2.interval", "1000");
            // the counters as first read: print A4 simplex mono 9800, copy A4 simplex color 5430 (printer-mib.txt)
            assertEquals("[9800/5430]", waitFor("[9800/5430]", current));

            // 7 pages: 5 printed, 2 copied
            printer.getSnmpAgent().put(new OID(LIFE_COUNT), new Counter32(15237));
            // The two counter rows go up by 5 and by 2.
            printer.getSnmpAgent().put(new OID(COUNTER_VALUE + 1), new Counter32(9805));
            printer.getSnmpAgent().put(new OID(COUNTER_VALUE + 2), new Counter32(5432));
            assertEquals("[9805/5432]", waitFor("[9805/5432]", current));
            for (String period : new String[] {"DAY", "MONTH"}) {
                // For both DAY and MONTH, the peak, device-group and detailed usage rows of this
                // device each show the 7 new pages.
                assertEquals("[7]", waitFor("[7]", row(hours.toString(), "REPORT_PEAK_USAGE_" + period + "_AGGREGATE")));
                assertEquals("[7]", waitFor("[7]", row("PAGES_PRINTED",
                        "REPORT_DEVICE_GROUP_USAGE_" + period + "_AGGREGATE")));
                // The seven columns are joined with "/" in the order they are named.
                assertEquals("[5/2/5/2/7/10/4]", waitFor("[5/2/5/2/7/10/4]", row("PRINT_A4_SIMPLEX_MONO || '/' || "
                        + "COPY_A4_SIMPLEX_COLOR || '/' || MONO_IMPRESSIONS || '/' || COLOR_IMPRESSIONS || '/' || "
                        + "TOTAL_IMPRESSIONS || '/' || PRINT_SHEETS || '/' || COPY_SHEETS",
                        "REPORT_DETAILED_USAGE_" + period + "_AGGREGATE")));
            }
            // The group totals are compared as differences because group 1 may already hold usage
            // from other devices or earlier runs.
            assertEquals(7, difference(groupTotal("DAY"), dayTotal));
            assertEquals(7, difference(groupTotal("MONTH"), monthTotal));
        } finally {
            // Restores normal polling even when a wait fails.
            fastPolling(false);
            Program.call(properties, "setProperty", "device.update.2.interval", "300000");
        }
    }
}
