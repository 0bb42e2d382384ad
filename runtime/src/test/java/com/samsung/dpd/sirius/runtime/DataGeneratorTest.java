/*
 * Checks the program's data generation end to end: it notes the highest device ID before calling
 * the generator, then treats every DEVICES row above that ID as generated. SQL checks that ten
 * such devices have printed pages, counters, marker supplies and trouble instances, and the device
 * list search must find each serial number. The finally block deletes those same rows through the
 * long-running delete job, so the rows go even when an assertion fails.
 */
package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

/**
 * The data generator of the running program: its devices (made up, at random addresses) are removed again.
 */
public class DataGeneratorTest {

    @Test
    public void generatedDevicesHaveCountersAlertsAndSuppliesAndAreListed() throws Exception {
        // The SQL helper answers a bracketed list such as "[42]", so the brackets are stripped to
        // leave the number; coalesce gives 0 on an empty table, so every row then counts as
        // generated.
        String last = sql("select coalesce(max(ID), 0) from DEVICES").replaceAll("[\\[\\]]", "");
        String generated = " from DEVICES where ID > " + last;
        assertEquals("ok", json("/core/generatedata.djs").getString("result"));
        try {
            assertEquals("[10]", sql("select count(*)" + generated));
            assertEquals("[10]", sql("select count(*)" + generated + " and PAGES_PRINTED > 0"));
            assertEquals("[10]", sql("select count(distinct DEVICE_ID) from DEVICE_COUNTERS where DEVICE_ID in (select ID"
                    + generated + ")"));
            assertEquals("[10]", sql("select count(distinct DEVICE_ID) from DEVICE_MARKER_SUPPLIES where DEVICE_ID in"
                    + " (select ID" + generated + ")"));
            assertTrue(!sql("select ID from TROUBLE_INSTANCES where DEVICE_ID in (select ID" + generated + ")")
                    .equals("[]"));
            // Stripping brackets and spaces turns "[A, B]" into "A,B", which splits into one
            // serial per device.
            for (String serial : sql("select SERIAL_NUMBER" + generated).replaceAll("[\\[\\] ]", "").split(",")) {
                JSONArray rows = json("/core/devices.djs?cols=serialNumber&cols=modelName&start=0&limit=10&search="
                        + serial + "&searchFields=serialNumber").getJSONArray("data");
                boolean listed = false; // '_' of the serial number matches any character in the search
                for (Object row : rows) {
                    listed |= ((JSONObject) row).getString("serialNumber").equals(serial)
                            && ((JSONObject) row).getString("modelName").startsWith("Samsung ");
                }
                assertTrue(rows.toString(), listed);
            }
        } finally {
            // The serials are read again here rather than reused from the loop, because the try
            // block may have failed before the loop ran.
            for (String serial : sql("select SERIAL_NUMBER" + generated).replaceAll("[\\[\\] ]", "").split(",")) {
                DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", devices(serial), "deleteMode",
                        "system");
            }
        }
    }
}
