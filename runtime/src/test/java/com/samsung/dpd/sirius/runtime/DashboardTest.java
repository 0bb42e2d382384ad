package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.fastPolling;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

import stubs.printer.PrinterStandIn;

/**
 * The dashboard against the running program and a printer stand-in on 127.0.0.230 in a custom group of its own: the
 * registered portlets, a user's portlets added, placed, minimized, configured and removed (kept for that user only),
 * each portlet's content with its data and chart, the group summaries of a page, the consumables portlet and group
 * summary of the group after a cartridge replaced, and a portlet whose class is gone.
 */
public class DashboardTest {

    /**
     * Holds the last six digits of the current millisecond time, from 0 to 999999. It is appended
     * to the serial, group names and task name, so each run's names differ from those of earlier
     * runs.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    /**
     * Stored fully qualified; page() and the repository test strip the package, so their
     * comparisons use the simple name.
     */
    private static final String PORTLET = "com.samsung.dpd.sirius.report.device.mvc.portlet.DeviceStatusPortlet";
    private static final String TASKS = "com.samsung.dpd.sirius.task.widget.ScheduledTasksPortlet";
    /**
     * Shared by all tests and helpers; its status, bytes and body fields reflect only its latest
     * request, so they are read right after each call.
     */
    private static final Browser admin = new Browser("admin", "admin");
    private static PrinterStandIn printer;
    /**
     * Id of this run's custom group, set in start(); if no child of group 2 carries the expected
     * name, it stays 0.
     */
    private static long group;

    @BeforeClass
    public static void start() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.230");
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", "H18-230-" + RUN);
        // The started printer is kept so stop() can end it and a test can change the SNMP values
        // it answers.
        printer = new PrinterStandIn(properties).start();
        // Fails the whole class early unless the add answer reports "was added".
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0.230").toString().contains("was added"));
        json("/core/createGroup.djs", "name", "h18 " + RUN, "parent", "2");
        // The createGroup answer is not read; the id is found by name among the children of group
        // 2, and a later match overwrites an earlier one.
        for (Object g : json("/core/getgroups.djs?node=2").getJSONArray("groups")) {
            if (((JSONObject) g).getString("name").equals("h18 " + RUN)) {
                group = ((JSONObject) g).getLong("id");
            }
        }
        // Moves the devices matching this run's serial into the new group, using a server-side
        // selection id.
        DevicesTest.run("/core/addDevicesToGroup.djs", "serverSelectionId", selection(), "targetGroupId", "" + group);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Deletes the device before its group, and stops the printer last, after the server no
        // longer polls it.
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", selection(), "deleteMode", "system");
        json("/core/deleteGroup.djs", "group", "" + group);
        printer.stop();
    }

    /**
     * Returns the server's selection id for the devices whose serial is this run's, via
     * DevicesTest.devices.
     */
    private static String selection() throws Exception {
        return devices("H18-230-" + RUN);
    }

    /**
     * Passes the body as the assertion message, so a non-200 answer shows what the server
     * returned; a body that is not JSON makes fromObject throw.
     */
    private static JSONObject answer(Browser browser, String path, String... parameters) throws Exception {
        String body = browser.request(path, parameters);
        assertEquals(body, 200, browser.status);
        return JSONObject.fromObject(body);
    }

    /** a new user without roles */
    private static Browser user() throws Exception {
        // The nanoTime suffix makes each call's login distinct; the createaccount answer is not
        // checked, so a failed creation only shows in the user's later requests.
        String login = "h18user" + System.nanoTime();
        admin.request("/core/accounts/createaccount.djs", "account", login, "name", "Dashboard user", "email", "",
                "password", "secret", "confirmPassword", "secret");
        return new Browser(login, "secret");
    }

    /** the portlets of the browser's dashboard page as "class:row:column:minimized:state;", in their order */
    private static String page(Browser browser) throws Exception {
        StringBuilder result = new StringBuilder();
        // The greedy ".*\\." removes everything up to the last dot, so "com.x.DeviceStatusPortlet"
        // becomes "DeviceStatusPortlet"; optString gives "" for a view without state, ending its
        // entry in ":false:;".
        for (Object item : answer(browser, "/core/dashboard/getDashboardRepository.djs").getJSONArray("dashboardRepository")) {
            JSONObject view = (JSONObject) item;
            result.append(view.getJSONObject("portlet").getString("className").replaceAll(".*\\.", "")).append(':')
                    .append(view.getInt("row")).append(':').append(view.getInt("column")).append(':')
                    .append(view.getBoolean("minimized")).append(':')
                    .append(view.getJSONObject("portlet").optString("state")).append(';');
        }
        return result.toString();
    }

    /** adds the portlet of that class (with that state) to the browser's page; returns its instance id */
    private static long add(Browser browser, String className, String state) throws Exception {
        // The returned instanceId is the value the other dashboard endpoints take as their "index"
        // parameter.
        JSONObject added = answer(browser, "/core/dashboard/addPortletToDashboard.djs", "name", className, "state", state);
        assertEquals(added.toString(), "ok", added.getString("result"));
        return added.getJSONObject("plugin").getLong("instanceId");
    }

    @Test
    public void portletRepositoryListsTheRegisteredPortlets() throws Exception {
        // Read as admin; each expected "class name;" entry must appear, and the total must be
        // exactly eight.
        JSONObject repository = answer(admin, "/core/dashboard/getPortletRepository.djs");
        StringBuilder names = new StringBuilder();
        for (Object portlet : repository.getJSONArray("data")) {
            names.append(((JSONObject) portlet).getString("className").replaceAll(".*\\.", "")).append(' ')
                    .append(((JSONObject) portlet).getString("name")).append(';');
        }
        // the Activator's and the device group manager, a Spring bean
        for (String portlet : new String[] {"DeviceStatusPortlet Device status portlet",
                "DisconnectedDeviceStatusPortlet Disconnected device status portlet",
                "OldestErrorDevicesPortlet Oldest error devices portlet", "UsageStatusPortlet Usage status portlet",
                "ConsumablesStatusPortlet Consumables status portlet", "CurrentTroublesPortlet Current alerts portlet",
                "ScheduledTasksPortlet Scheduled tasks", "DeviceGroupManagerPortlet Group Summary"}) {
            // The trailing ';' makes a match end where an entry ends, so a longer name that merely
            // starts with the expected text does not pass.
            assertTrue(names.toString(), names.toString().contains(portlet + ";"));
        }
        assertEquals(8, repository.getInt("total"));
        // Checks that a dashboard image is served, with status 200.
        admin.request("/core/images/dashboard/title_device.gif");
        assertEquals(200, admin.status);
    }

    @Test
    public void userPlacesConfiguresAndRemovesPortletsOfHisPageOnly() throws Exception {
        Browser user = user();
        Browser other = user();
        // A new user's page starts with these three portlets in row 0, columns 0 to 2.
        String defaults = "DeviceStatusPortlet:0:0:false:{groupName=All, groupId=1};"
                + "DisconnectedDeviceStatusPortlet:0:1:false:{groupName=All, period=1, groupId=1};"
                + "ConsumablesStatusPortlet:0:2:false:{groupName=All, detailed=false, groupId=1};";
        assertEquals(defaults, page(user));

        long status = add(user, PORTLET, "");
        // The state is a string in the format the scheduled-tasks portlet takes.
        long tasks = add(user, TASKS, "taskType:\"CORE_MENU_DISCOVERY\",bestBefore:\"1\"");
        // both in the second row, under the defaults
        String added = page(user);
        // Only the row of the added portlets is fixed; the '.' in the pattern accepts any
        // single-character column.
        assertTrue(added, added.startsWith(defaults) && added.matches(".*;DeviceStatusPortlet:1:.:false:\\{groupName=All, "
                + "groupId=1\\};.*") && added.contains(";ScheduledTasksPortlet:1:"));

        // the added device status portlet goes to the top of the third column, minimized, showing the test group
        assertEquals("ok", answer(user, "/core/dashboard/positionDashboardPortlet.djs", "index", "" + status, "row", "0",
                "column", "2").getString("result"));
        assertEquals("ok", answer(user, "/core/dashboard/minimizeDashboardPortlet.djs", "index", "" + status,
                "minimized", "true").getString("result"));
        assertEquals("ok", answer(user, "/core/dashboard/configureDashboardPortlet.djs", "index", "" + status, "state",
                "{groupId=" + group + ", groupName=h18 " + RUN + "}").getString("result"));
        // Deleting the scheduled-tasks portlet leaves the three defaults plus the moved status
        // portlet, which the count check confirms as four.
        assertEquals("ok", answer(user, "/core/dashboard/deletePortletFromDashboard.djs", "index", "" + tasks)
                .getString("result"));

        assertEquals("DeviceStatusPortlet:0:0:false:{groupName=All, groupId=1};"
                + "DisconnectedDeviceStatusPortlet:0:1:false:{groupName=All, period=1, groupId=1};"
                + "DeviceStatusPortlet:0:2:true:{groupName=h18 " + RUN + ", groupId=" + group + "};"
                + "ConsumablesStatusPortlet:1:2:false:{groupName=All, detailed=false, groupId=1};", page(user));
        assertEquals(4, answer(user, "/core/dashboard/getDashboardPortletNumber.djs").getInt("dashboardRepositorySize"));
        // The title joins the portlet's name and the group name of its configured state.
        assertEquals("Device status portlet: h18 " + RUN, answer(user,
                "/core/report/device/portlet/getDeviceStatusPortletTitle.djs", "index", "" + status).getString("title"));
        // The second user's page still has only the defaults, so each change applied only to the
        // first user's page.
        assertEquals(defaults, page(other));
    }

    /** the portlet of that class added to the administrator's page with that state, its content as its URL gives it */
    private static JSONObject content(String className, String state) throws Exception {
        // Each call adds one more portlet instance to the admin's page; none is removed
        // afterwards.
        long index = add(admin, className, state);
        for (Object portlet : answer(admin, "/core/dashboard/getPortletRepository.djs").getJSONArray("data")) {
            if (((JSONObject) portlet).getString("className").equals(className)) {
                // Fetches the content from the repository's URL for that class, passing the new
                // instance id as "index".
                return answer(admin, ((JSONObject) portlet).getString("url"), "index", "" + index);
            }
        }
        // Reached only when no registered portlet has that class name.
        throw new AssertionError(className);
    }

    /** the tooltips of the areas of the map of the chart of a portlet's content; its chart is a PNG */
    private static String chart(JSONObject content) throws Exception {
        // The chart is requested at 400×300; 0x89 is the first byte of the PNG signature.
        admin.request(content.getString("chart"), "width", "400", "height", "300");
        assertEquals(200, admin.status);
        assertEquals((byte) 0x89, admin.bytes[0]);
        // The image map is requested at the same size. "[^\"]*" stops at the closing quote, so
        // title="Warning: (1, 100%)" adds "Warning: (1, 100%);".
        Matcher titles = Pattern.compile("title=\"([^\"]*)\"").matcher(
                answer(admin, content.getString("chartMap"), "width", "400", "height", "300").getString("chartMap"));
        StringBuilder result = new StringBuilder();
        while (titles.find()) {
            result.append(titles.group(1)).append(';');
        }
        return result.toString();
    }

    /**
     * Retries up to 300 times, 200 ms apart, about a minute in all. It returns the last result
     * even on a mismatch, so the caller's assertEquals shows the actual value.
     */
    private static String waitFor(String expected, String query) throws Exception {
        String result = sql(query);
        for (int i = 0; i < 300 && !expected.equals(result); i++) {
            Thread.sleep(200);
            result = sql(query);
        }
        return result;
    }

    /** polls the stand-in every second until each query gives its value: expected, query, ... */
    private static void polled(String... expected) throws Exception {
        // Looked up by name from the running program and called reflectively through Program.call.
        Object properties = Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository");
        try {
            fastPolling(true);
            Program.call(properties, "setProperty", "device.update.2.interval", "1000");
            // Arguments come in pairs: the value at each even index, its query at the next index.
            // An odd count throws at the last pair.
            for (int i = 0; i < expected.length; i += 2) {
                assertEquals(expected[i], waitFor(expected[i], expected[i + 1]));
            }
        } finally {
            // Restored in finally even if an assertion fails: the interval goes back to 300000 ms,
            // so later tests do not run with one-second polling.
            fastPolling(false);
            Program.call(properties, "setProperty", "device.update.2.interval", "300000");
        }
    }

    @Test
    public void eachPortletShowsItsDataAndChart() throws Exception {
        // The device id is the first row of a serial search for this run's serial.
        long device = json("/core/devices.djs?cols=serialNumber&start=0&limit=1&search=H18-230-" + RUN
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getLong("id");
        // the counters as first read (printer-mib.txt) and the toner troubles of the stand-in: 2 critical, 1 warning
        polled("[1]", "select count(*) from REPORT_CURRENT_USAGE where DEVICE_ID = " + device,
                "[3]", "select count(*) from TROUBLE_INSTANCES where DT_END is null and DEVICE_ID = " + device);
        // Left without a closing brace, so each use appends its own extra keys and then "}".
        String ofGroup = "{groupId=" + group + ", groupName=h18 " + RUN;

        JSONObject status = content(PORTLET, ofGroup + "}");
        assertEquals(group, status.getLong("groupId"));
        // One device in the group, in warning: one area at 100%.
        assertEquals("Warning: (1, 100%);", chart(status));
        // With a 15-day period, all four disconnection buckets are zero, while the oldest-error
        // chart places the one device in the under-a-week bucket.
        assertEquals("&gt; 1 month: (0);2 weeks - 1 month: (0);1-2 weeks: (0);&lt; 1 week: (0);", chart(content(
                "com.samsung.dpd.sirius.report.device.mvc.portlet.DisconnectedDeviceStatusPortlet", ofGroup + ", period=15}")));
        assertEquals("&gt; 1 month: (0);2 weeks - 1 month: (0);1-2 weeks: (0);&lt; 1 week: (1);", chart(content(
                "com.samsung.dpd.sirius.report.device.mvc.portlet.OldestErrorDevicesPortlet", ofGroup + ", period=15}")));
        // 15230 impressions
        assertEquals("10K~100K: (1, 100%);",
                chart(content("com.samsung.dpd.sirius.report.usage.mvc.portlet.UsageStatusPortlet", ofGroup + "}")));
        // Three open troubles split as 1 of 3 = 33% and 2 of 3 = 67%.
        assertEquals("Warning: (1, 33%);Critical: (2, 67%);", chart(content(
                "com.samsung.dpd.sirius.report.trouble.mvc.portlet.CurrentTroublesPortlet", ofGroup + ", severityLevel=7}")));

        // the scheduled-tasks portlet of the discoveries within a week lists a daily discovery from tomorrow
        String name = "h18 daily " + RUN;
        // The save answer is not checked; 86400000 ms is one day, so the daily task first runs
        // tomorrow.
        admin.request("/core/discovery/savediscoverysettings.djs", "taskName", name, "slp", "true", "slpradius", "1",
                "schedule", "on", "period", "DAILY", "startdate", Long.toString(System.currentTimeMillis() + 86400000L));
        String state = "taskType:\"CORE_MENU_DISCOVERY\",bestBefore:\"1\"";
        JSONObject tasks = content(TASKS, state);
        // The content echoes the state it was added with.
        assertEquals(state, tasks.getString("state"));
        assertTrue(answer(admin, tasks.getString("tasks"), "taskType", "CORE_MENU_DISCOVERY", "bestBefore", "1")
                .toString().contains("\"taskName\":\"" + name + "\""));
        // A further instance is added only to read its title, which shows bestBefore "1" as
        // "within a week".
        assertEquals("Scheduled tasks: Discovery within a week", answer(admin,
                "/core/task/portlet/getScheduledTasksPortletTitle.djs", "index", "" + add(admin, TASKS, state))
                .getString("title"));

        // the device group manager portlet of the group that holds the test group
        JSONObject groups = content("com.samsung.dpd.sirius.dashboard.portlets.DeviceGroupManagerPortlet", "{groupId=2}");
        // Group 2, the parent of the test group, is named "Ungrouped".
        assertEquals("Ungrouped", groups.getString("groupName"));
        assertTrue(answer(admin, groups.getString("groups")).toString().contains("\"name\":\"h18 " + RUN + "\""));
    }

    @Test
    public void consumablesPortletAndGroupSummaryShowTheTonersOfTheGroup() throws Exception {
        // the stand-in's cyan cartridge (45 %, printer-mib.txt) replaced now that the device is in the test group: that
        // toner and so the device are normal there (toners read before the device joined the group do not count in it)
        printer.getSnmpAgent().put(new OID("1.3.6.1.2.1.43.11.1.1.9.1.2"), new Integer32(90));
        // Waits for one toner-status row recorded under the test group.
        polled("[1]", "select count(*) from REPORT_DEVICE_TONER_STATUS where GROUP_ID = " + group);
        String ofGroup = "{groupId=" + group + ", groupName=h18 " + RUN;
        String portlet = "com.samsung.dpd.sirius.report.consumables.mvc.current.portlet.ConsumablesStatusPortlet";
        // With detailed=false, the chart counts devices by toner state.
        JSONObject devices = content(portlet, ofGroup + ", detailed=false}");
        assertEquals(group, devices.getLong("groupId"));
        // The one device is normal; empty and low are zero.
        assertEquals("Toner status empty: (0);Toner status low: (0);Toner status normal: (1);", chart(devices));
        // detailed: the toners by state, a bar for each colour (cyan the last one of each state)
        assertEquals("Toner status empty: (0);Toner status empty: (0);Toner status empty: (0);Toner status empty: (0);"
                + "Toner status low: (0);Toner status low: (0);Toner status low: (0);Toner status low: (0);"
                + "Toner status normal: (0);Toner status normal: (0);Toner status normal: (0);Toner status normal: (1);",
                chart(content(portlet, ofGroup + ", detailed=true}")));

        Browser user = user();
        // Enables the group summaries for one registered group, the test group.
        assertEquals("ok", answer(user, "/core/dashboard/setDashboardSettings.djs", "firstPage", "true",
                "refreshTimeInterval", "2", "groupsSummaryEnable", "true", "groupsSummaryRegistration", "["
                + registration(group, "h18 " + RUN) + "]").getString("result"));
        String list = "/core/report/consumables/getGroupSummaryDeviceTonerStatus.djs";
        // The group's one device counts as normal and as neither low nor empty.
        assertEquals(group + ":h18 " + RUN + ":1;", summaries(user, list, "normalNumber"));
        assertEquals(group + ":h18 " + RUN + ":0;", summaries(user, list, "lowNumber"));
        assertEquals(group + ":h18 " + RUN + ":0;", summaries(user, list, "emptyNumber"));
    }

    /** the groups of the group summaries of the user's page as "groupId:groupName:value;" of the field of the list */
    private static String summaries(Browser user, String list, String field) throws Exception {
        StringBuilder result = new StringBuilder();
        // Asks for at most ten summaries; any further groups are not listed.
        for (Object item : answer(user, list, "start", "0", "limit", "10").getJSONArray("data")) {
            JSONObject summary = (JSONObject) item;
            result.append(summary.getLong("groupId")).append(':').append(summary.getString("groupName")).append(':')
                    .append(summary.getString(field)).append(';');
        }
        return result.toString();
    }

    private static String registration(long groupId, String name) {
        // Builds one registration object with keys groupId, groupType "custom", groupName and
        // includeSubgroups false; callers join several of them into a JSON array.
        return new JSONObject().element("groupId", groupId).element("groupType", "custom").element("groupName", name)
                .element("includeSubgroups", false).toString();
    }

    @Test
    public void groupSummariesOfThePageListTheRegisteredGroups() throws Exception {
        Browser user = user();
        // A second, empty custom group under group 2, found by name as in start().
        json("/core/createGroup.djs", "name", "h18 other " + RUN, "parent", "2");
        long other = 0;
        for (Object g : json("/core/getgroups.djs?node=2").getJSONArray("groups")) {
            if (((JSONObject) g).getString("name").equals("h18 other " + RUN)) {
                other = ((JSONObject) g).getLong("id");
            }
        }
        // Registers both groups in one request.
        assertEquals("ok", answer(user, "/core/dashboard/setDashboardSettings.djs", "firstPage", "true",
                "refreshTimeInterval", "2", "groupsSummaryEnable", "true", "groupsSummaryRegistration", "["
                + registration(group, "h18 " + RUN) + "," + registration(other, "h18 other " + RUN) + "]")
                .getString("result"));
        String both = group + ":h18 " + RUN + ":false;" + other + ":h18 other " + RUN + ":false;";
        assertEquals(both, summaries(user, "/core/dashboard/getGroupsSummaryRegistration.djs", "includeSubgroups"));
        // The test group holds the one device; the other group holds none.
        assertEquals(group + ":h18 " + RUN + ":1;" + other + ":h18 other " + RUN + ":0;",
                summaries(user, "/core/report/device/getGroupSummaryDeviceStatus.djs", "totalNumber"));
        // Neither group has a device disconnected for less than a week.
        assertEquals(group + ":h18 " + RUN + ":0;" + other + ":h18 other " + RUN + ":0;",
                summaries(user, "/core/report/device/getGroupSummaryDisconnectedDeviceStatus.djs", "lessOneWeekNumber"));
        // The page HTML carries the refresh interval just saved.
        assertTrue(user.request("/core/dashboard/dashboard.html"), user.body.contains("data-refresh-time-interval=\"2\""));

        // a deleted group leaves the summaries; disabled, they list no group
        json("/core/deleteGroup.djs", "group", "" + other);
        assertEquals(group + ":h18 " + RUN + ":false;",
                summaries(user, "/core/dashboard/getGroupsSummaryRegistration.djs", "includeSubgroups"));
        // Once the summaries are disabled, the registration list is empty.
        assertEquals("ok", answer(user, "/core/dashboard/disableGroupsSummary.djs").getString("result"));
        assertEquals("", summaries(user, "/core/dashboard/getGroupsSummaryRegistration.djs", "includeSubgroups"));
    }

    @Test
    public void portletOfAClassNoMoreRegisteredShowsTheNullPortletView() throws Exception {
        Browser user = user();
        long removed = add(user, PORTLET, "");
        // Renames the instance's class in the database directly, to a class the program has no
        // portlet for.
        sql("update PORTLET_INSTANCES set CLASS_NAME = 'com.example.RemovedPortlet' where ID = " + removed);
        JSONObject view = null;
        for (Object item : answer(user, "/core/dashboard/getDashboardRepository.djs").getJSONArray("dashboardRepository")) {
            // Finds the view whose instanceId matches the instance just renamed.
            if (((JSONObject) item).getLong("instanceId") == removed) {
                view = ((JSONObject) item).getJSONObject("portlet");
            }
        }
        // An unknown class gets the null portlet's URL and is marked unavailable.
        assertEquals(view.toString(), "./dashboard/nullPortlet.djs", view.getString("url"));
        assertFalse(view.getBoolean("available"));
        // The null portlet's content still reports the stored class name.
        assertEquals("com.example.RemovedPortlet", answer(user, "/core/dashboard/nullPortlet.djs", "index", "" + removed)
                .getString("className"));
        assertEquals("Null portlet", answer(user, "/core/dashboard/getNullPortletTitle.djs", "index", "" + removed)
                .getString("title"));
    }
}
