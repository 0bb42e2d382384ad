/*
 * Runs discovery tasks through the administrator's web calls and checks which of the loopback
 * printers each run finds, which settings are refused with which error code, and how schedules are
 * stored. discover saves settings under a unique task name, task finds that name among the
 * scheduled discovery tasks, and finishedRun polls the task's runs until the first listed one is
 * no longer RUNNING. The two printers start once for the class, and SLP requests are sent to the
 * loopback broadcast address through both a system property and the program's settings.
 */
package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.printer.PrinterStandIn;

/**
 * Discovery tasks run by the administrator against two printer stand-ins (127.0.0.81 also answers SLP): the found
 * printers become devices, listed with each run; the settings the discovery page refuses; schedules.
 */
public class DiscoveryTest {

    /**
     * The one endpoint both saves the settings of a task and reports refused settings in an
     * "errors" object.
     */
    private static final String SETTINGS = "/core/discovery/savediscoverysettings.djs";

    private static PrinterStandIn slpPrinter;
    private static PrinterStandIn printer;

    /**
     * An instance field, so each test method gets its own session with its own body and status.
     */
    private final Browser admin = new Browser("admin", "admin");

    @BeforeClass
    public static void startPrinters() throws Exception {
        // SLP stays on this machine: requests go to the loopback broadcast address
        System.setProperty("net.slp.multicastAddress", "127.255.255.255");
        // Only host 81 gets SLP port 427, so it alone answers SLP requests.
        slpPrinter = start("127.0.0.81", "slp.port", "427");
        printer = start("127.0.0.82");
        Program.call(Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository"), "setProperty",
                "discovery.slp.multicasts", "127.255.255.255");
    }

    private static PrinterStandIn start(String host, String... settings) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", host);
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", "H8-" + host);
        for (int i = 0; i < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        return new PrinterStandIn(properties).start();
    }

    @AfterClass
    public static void stopPrinters() {
        slpPrinter.stop();
        printer.stop();
    }

    @Test
    public void ipRangeDiscoveryAddsThePrintersAndListsThemWithTheRun() throws Exception {
        // The TreeSet sorts the addresses, so the string is the same whatever order the run found
        // them in; only addresses of the started printers appear.
        assertEquals("[127.0.0.81, 127.0.0.82]", discover("iprange", "true", "iprangefromaddresses", "127.0.0.80",
                "iprangetoaddresses", "127.0.0.83").toString());
    }

    @Test
    public void csvListDiscoveryFindsTheListedPrinter() throws Exception {
        admin.upload("/core/discovery/csvupload.djs", "csvFile", "addresses.csv", "127.0.0.82\n127.0.0.84\n".getBytes());
        assertEquals(admin.body, 200, admin.status);
        JSONObject upload = JSONObject.fromObject(admin.body);
        assertEquals(upload.toString(), 2, upload.getInt("csvfileipcount"));
        // csvfileid ties the discovery to the uploaded list.
        assertEquals("[127.0.0.82]", discover("csv", "true", "csvfileid", upload.getString("csvfileid")).toString());
    }

    @Test
    public void slpAndBroadcastDiscoveriesFindThePrinter() throws Exception {
        // other printers that answer SLP on this machine may be found too
        assertTrue(discover("slp", "true", "slpradius", "255").contains("127.0.0.81"));
        // the broadcast goes out of each network interface that is up and not the loopback
        boolean hasInterface = false;
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            hasInterface |= networkInterface.isUp() && !networkInterface.isLoopback();
        }
        // Without such an interface the broadcast check is skipped rather than failed.
        assumeTrue(hasInterface);
        assertEquals("[127.0.0.82]", discover("broadcast", "true", "broadcastaddress", "127.0.0.82").toString());
    }

    @Test
    public void emptyOrReversedIpRangeIsRefused() throws Exception {
        // A range from .89 down to .80 is refused with 13011, an empty start address with 13003,
        // and settings with only a task name and no discovery type with 13007.
        admin.request(SETTINGS, "iprange", "true", "iprangefromaddresses", "127.0.0.89", "iprangetoaddresses", "127.0.0.80");
        assertEquals(admin.body, 13011, JSONObject.fromObject(admin.body).getJSONObject("errors").getInt("code"));
        admin.request(SETTINGS, "iprange", "true", "iprangefromaddresses", "", "iprangetoaddresses", "127.0.0.80");
        assertEquals(admin.body, 13003, JSONObject.fromObject(admin.body).getJSONObject("errors").getInt("code"));
        admin.request(SETTINGS, "taskName", "nothing");
        assertEquals(admin.body, 13007, JSONObject.fromObject(admin.body).getJSONObject("errors").getInt("code"));
    }

    @Test
    public void postponedDiscoveryInThePastNeverOccurs() throws Exception {
        // A postponed start an hour in the past is refused with 18005.
        admin.request(SETTINGS, "slp", "true", "slpradius", "1", "schedule", "on", "period", "POSTPONED",
                "startdate", Long.toString(System.currentTimeMillis() - 3600000));
        assertEquals(admin.body, 18005, JSONObject.fromObject(admin.body).getJSONObject("errors").getInt("code"));
    }

    @Test
    public void repeatingDiscoveryIsRescheduled() throws Exception {
        // nanoTime keeps the task name unique, so task finds only this task.
        String name = "daily" + System.nanoTime();
        long tomorrow = System.currentTimeMillis() + 86400000L;
        admin.request(SETTINGS, "taskName", name, "slp", "true", "slpradius", "1", "schedule", "on", "period", "DAILY",
                "startdate", Long.toString(tomorrow));
        JSONObject task = task(name);
        assertEquals(task.toString(), "WAITING", task.getString("status"));
        // Both sides are compared in whole seconds, e.g. 86400123 / 1000 = 86400, so milliseconds
        // do not count.
        assertEquals(task.toString(), tomorrow / 1000, task.getLong("nextExecution") / 1000);

        // Six days after tomorrow, so a week from now.
        long nextWeek = tomorrow + 6 * 86400000L;
        admin.request("/core/discovery/rescheduletask.djs", "taskId", task.getString("taskId"), "schedule", "on",
                "period", "WEEKLY", "startdate", Long.toString(nextWeek));
        task = task(name);
        assertEquals(task.toString(), "WEEKLY", task.getString("scheduleType"));
        assertEquals(task.toString(), nextWeek / 1000, task.getLong("nextExecution") / 1000);
        // The stored settings read back also have period WEEKLY, so the reschedule reached them.
        admin.request("/core/discovery/getdiscovery.djs?taskId=" + task.getString("taskId"));
        assertEquals(admin.body, "WEEKLY", JSONObject.fromObject(admin.body).getString("period"));
    }

    /** Runs a discovery of those settings now; returns the addresses of the devices its run found. */
    private Set<String> discover(String... settings) throws Exception {
        String name = "discovery" + System.nanoTime();
        // The settings are shifted two places so the taskName pair comes first.
        String[] parameters = new String[settings.length + 2];
        parameters[0] = "taskName";
        parameters[1] = name;
        System.arraycopy(settings, 0, parameters, 2, settings.length);
        admin.request(SETTINGS, parameters);
        // Any "errors" in the answer fails the test with the answer as message, before waiting for
        // a run.
        assertFalse(admin.body, admin.body.contains("errors"));
        JSONObject run = finishedRun(task(name).getString("taskId"));
        Set<String> addresses = new TreeSet<String>();
        for (Object device : run.getJSONArray("devices")) {
            addresses.add(((JSONObject) device).getString("ipAddress"));
        }
        return addresses;
    }

    static JSONObject task(String name) throws Exception {
        // A fresh session per call lets this static helper run without a test instance; it fails
        // with the listed tasks when the name is missing.
        JSONArray tasks = JSONObject.fromObject(new Browser("admin", "admin").request(
                "/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_DISCOVERY")).getJSONArray("externalTasks");
        for (Object task : tasks) {
            if (name.equals(((JSONObject) task).getString("taskName"))) {
                return (JSONObject) task;
            }
        }
        throw new AssertionError(name + " not in " + tasks);
    }

    static JSONObject finishedRun(String taskId) throws Exception {
        Browser admin = new Browser("admin", "admin");
        // Up to 120 polls 500 ms apart, about a minute.
        for (int i = 0; i < 120; i++) {
            JSONArray runs = JSONObject.fromObject(admin.request("/core/discovery/getdiscoveries.djs?taskId=" + taskId))
                    .getJSONArray("discoveries");
            // An empty list means no run is recorded yet, so the loop keeps waiting.
            if (!runs.isEmpty() && !"RUNNING".equals(runs.getJSONObject(0).getString("status"))) {
                return runs.getJSONObject(0);
            }
            Thread.sleep(500);
        }
        throw new AssertionError("task " + taskId + " still runs");
    }
}
