package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.fastPolling;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

import stubs.printer.PrinterStandIn;

/**
 * Consumables against the running program and printer stand-ins on 127.0.0.180-183, polled every second: toner levels
 * lowered over several polls, a toner low, a cartridge replaced, the toner-empty forecast, the device list's toner
 * filter and a consumables report.
 */
public class ConsumablesTest {

    /**
     * At most six digits from the millisecond clock; it ends every serial, as in "H7-180-456789".
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    /** prtMarkerSuppliesLevel of supply 1 black, 2 cyan, 3 magenta, 4 yellow (printer-mib.txt) */
    private static final String LEVEL = "1.3.6.1.2.1.43.11.1.1.9.1.";
    /** prtMarkerLifeCount (pagesPrinted), 15230 in printer-mib.txt */
    private static final String LIFE_COUNT = "1.3.6.1.2.1.43.10.2.1.4.1.1";
    /**
     * Used where a test needs the status, raw bytes or body of an answer, such as the chart image,
     * CSV exports and report files.
     */
    private static final Browser admin = new Browser("admin", "admin");
    /**
     * Keyed by the last octet of the address, from 180 to 183.
     */
    private static final Map<Integer, PrinterStandIn> printers = new HashMap<Integer, PrinterStandIn>();

    @BeforeClass
    public static void addPrinters() throws Exception {
        for (int host = 180; host <= 183; host++) {
            Properties properties = new Properties();
            properties.setProperty("host", "127.0.0." + host);
            properties.setProperty("snmp.port", "161");
            properties.setProperty("serial", serial(host));
            // Started before its levels are changed, since level writes into the running agent.
            PrinterStandIn printer = new PrinterStandIn(properties).start();
            // no toner low or empty at first: magenta 60 %, yellow 70 %
            level(printer, 3, 60);
            level(printer, 4, 70);
            printers.put(host, printer);
            // Added only once its levels are set, so the program's first reading already has them.
            assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
        }
        fastPolling(true);
        // Sets device.update.2.interval to 1000 through the properties repository service;
        // deletePrinters puts back 300000 afterwards.
        Program.call(Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository"), "setProperty",
                "device.update.2.interval", "1000");
    }

    @AfterClass
    public static void deletePrinters() throws Exception {
        fastPolling(false);
        Program.call(Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository"), "setProperty",
                "device.update.2.interval", "300000");
        // Each device is deleted by its own serial's selection before its printer is stopped.
        for (int host : printers.keySet()) {
            DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", selection(host), "deleteMode", "system");
            printers.get(host).stop();
        }
    }

    private static String serial(int host) {
        // Ends with RUN, so a search for one host's serial matches only this run's device.
        return "H7-" + host + "-" + RUN;
    }

    private static String selection(int host) throws Exception {
        return devices(serial(host));
    }

    private static long deviceId(int host) throws Exception {
        return json("/core/devices.djs?cols=serialNumber&start=0&limit=1&search=" + serial(host)
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getLong("id");
    }

    private static void level(PrinterStandIn printer, int supply, int percent) {
        // Supply 3, for example, writes an Integer32 at LEVEL + "3".
        printer.getSnmpAgent().put(new OID(LEVEL + supply), new Integer32(percent));
    }

    /** the printer prints some pages and its toner falls to a level */
    private static void print(int host, long lifeCount, int supply, int percent) {
        // Sets the page counter and the toner level on the agent in one call, so the next poll
        // reads both together.
        printers.get(host).getSnmpAgent().put(new OID(LIFE_COUNT), new Counter32(lifeCount));
        level(printers.get(host), supply, percent);
    }

    /** the settings of a consumables analysis of the group of all devices, with more settings */
    private static JSONObject settings(String... more) {
        // Always group 1 and all toner types. Each further setting takes three strings:
        // settings("color", "colorType", "black") adds {"color":{"colorType":"black"}}. A count of
        // arguments that is not a multiple of three throws ArrayIndexOutOfBoundsException.
        JSONObject settings = new JSONObject().element("group", new JSONObject().element("groupId", "1"))
                .element("toner", new JSONObject().element("tonerType", "all"));
        for (int i = 0; i < more.length; i += 3) {
            settings.element(more[i], new JSONObject().element(more[i + 1], more[i + 2]));
        }
        return settings;
    }

    /** the printer's row of a toner type in an analysis, or null */
    private static JSONObject row(String data, JSONObject settings, int host, String tonerType) throws Exception {
        // Asks for up to 1000 rows, enough for every device in group 1 here. A null tonerType
        // matches any row; optString gives "" when a row has no _tonerType.
        for (Object o : json("/core/analysis/consumable/" + data + ".djs", "reportSettings", settings.toString(),
                "cols", "serialNumber", "start", "0", "limit", "1000").getJSONArray("data")) {
            JSONObject row = (JSONObject) o;
            if (serial(host).equals(row.getString("serialNumber"))
                    && (tonerType == null || tonerType.equals(row.optString("_tonerType")))) {
                return row;
            }
        }
        return null;
    }

    /** the printer's row once its field has the expected value (a minute at most) */
    private static JSONObject waitFor(String data, JSONObject settings, int host, String tonerType, String field,
                                      String expected) throws Exception {
        JSONObject row = row(data, settings, host, tonerType);
        // Up to 300 retries with 200 ms pauses, about a minute. The last row is returned even if
        // it never matched and may be null, so callers that read from it fail through their
        // assertion or a NullPointerException.
        for (int i = 0; i < 300 && (row == null || !expected.equals(row.optString(field))); i++) {
            Thread.sleep(200);
            row = row(data, settings, host, tonerType);
        }
        return row;
    }

    @Test
    public void loweredTonerShowsInTheCurrentAnalysisTheHistoryAndTheDeviceListsLowFilter() throws Exception {
        JSONObject black = settings("color", "colorType", "black", "consumables", "consumablesType", "toner");
        // 15300 is 70 pages past the page count of 15230, and black falls to 50 %.
        print(180, 15300, 1, 50);
        assertEquals("50", waitFor("consumablesInformationData", black, 180, null, "_currentLevel", "50")
                .getString("_currentLevel"));
        // 8 %: below the toner low level (10 %) of trouble 121
        print(180, 15400, 1, 8);
        // element changes black itself, so black and low are the same object, now with a report
        // type of low.
        JSONObject low = black.element("report", new JSONObject().element("reportType", "low"));
        assertEquals("8", waitFor("consumablesInformationData", low, 180, null, "_currentLevel", "8")
                .getString("_currentLevel"));

        // Ends in "filter=", so a filter name can be appended for each of the three checks below.
        String list = "/core/devices.djs?cols=serialNumber&start=0&limit=10&search=" + serial(180)
                + "&searchFields=serialNumber&filter=";
        // Waits up to about a minute for the low filter to list the device before the exact counts
        // are checked.
        for (int i = 0; i < 300 && json(list + "tonerLow").getJSONArray("data").isEmpty(); i++) {
            Thread.sleep(200);
        }
        assertEquals(1, json(list + "tonerLow").getJSONArray("data").size());
        assertEquals(0, json(list + "tonerNormal").getJSONArray("data").size());
        assertEquals(0, json(list + "tonerEmpty").getJSONArray("data").size());

        // the life cycle of the black toner installed with the device: low after 170 pages
        JSONObject details = waitFor("tonerLifeCycleDetailsData", settings(), 180, "BLACK",
                "_pageCountFromInstallToLow", "170");
        assertEquals(details.toString(), "170", details.getString("_pageCountFromInstallToLow"));
        assertTrue(details.toString(), details.getJSONObject("_tonerLowDate").getLong("time") > 0);
        // The same grid exported as CSV; admin.bytes holds the raw answer.
        admin.request("/core/analysis/consumable/tonerLifeCycleDetailsData.djs?format=csv", "reportSettings",
                settings().toString(), "cols", "serialNumber");
        // StandardCharsets.UTF_16 reads the byte order mark to choose the byte order.
        String csv = new String(admin.bytes, StandardCharsets.UTF_16);
        // Matches a whole line that starts with the serial and has 170 as a field after it.
        assertTrue(csv, csv.matches("(?s).*\n" + serial(180) + ",[^\n]*,170,[^\n]*\n.*"));
    }

    @Test
    public void cartridgeFilledAgainCountsAsReplacementAndClosesItsLifeCycle() throws Exception {
        // Cyan falls to 30 at 15330, so polling records it before the rise.
        print(181, 15330, 2, 30);
        waitFor("consumablesInformationData", settings("color", "colorType", "cyan", "consumables", "consumablesType",
                "toner"), 181, null, "_currentLevel", "30");
        // Cyan back at 100 is counted as a replacement; 15380 minus the 15230 of the install gives
        // the 150 pages the checks below expect.
        print(181, 15380, 2, 100);
        JSONObject summary = waitFor("tonerLifeCycleData", settings(), 181, null, "_replacementNumbers", "1");
        assertEquals(summary.toString(), "1", summary.getString("_replacementNumbers"));
        assertEquals(summary.toString(), 150, summary.getDouble("_averagePageCount"), 0);
        JSONObject closed = waitFor("tonerLifeCycleDetailsData", settings(), 181, "CYAN",
                "_pageCountFromInstallToReplacement", "150");
        assertEquals(closed.toString(), "150", closed.getString("_pageCountFromInstallToReplacement"));

        // A chart for the last 24 hours.
        admin.request("/core/analysis/consumable/tonerLifeCycleChart.dpng", "reportSettings", settings()
                .element("period", new JSONObject().element("type", "DAY").element("from",
                        System.currentTimeMillis() - 86400000L).element("to", System.currentTimeMillis()))
                .toString(), "width", "400", "height", "300");
        assertEquals(200, admin.status);
        // 0x89 is the first byte of the PNG signature, so the answer is an image and not an error
        // page.
        assertEquals((byte) 0x89, admin.bytes[0]);
    }

    @Test
    public void gridsSortedByADeviceColumnListTheDevicesInItsOrder() throws Exception {
        // Each of the three grids is sorted by serial number, descending.
        for (String data : new String[] {"tonerLifeCycleData", "tonerLifeCycleDetailsData",
                "consumablesForecastDetailsData"}) {
            String rows = json("/core/analysis/consumable/" + data + ".djs", "reportSettings", settings().toString(),
                    "cols", "serialNumber", "sort", "serialNumber", "dir", "DESC", "start", "0", "limit", "1000")
                    .getJSONArray("data").toString();
            if (data.equals("tonerLifeCycleDetailsData")) { // the toners installed with the devices have life cycles
                // Only the details grid is checked: it has to contain the row of 181, listed
                // before the row of 180, since "H7-181-..." sorts after "H7-180-...".
                assertTrue(rows, rows.indexOf(serial(181)) < rows.indexOf(serial(180))
                        && rows.indexOf(serial(181)) >= 0);
            }
        }
    }

    /** the day a number of working days (Monday to Friday) before today, as yyyy-MM-dd */
    private static String workingDaysBefore(int days) {
        // Steps back one day at a time, counting only Monday to Friday. On a Monday,
        // workingDaysBefore(1) is the Friday before; %tF gives yyyy-MM-dd.
        Calendar day = Calendar.getInstance();
        while (days > 0) {
            day.add(Calendar.DATE, -1);
            if (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                days--;
            }
        }
        return String.format("%tF", day);
    }

    @Test
    public void forecastGivesAnEmptyDateForAFallingLevelAndNoneForALevelThatDoesNotFall() throws Exception {
        long id = deviceId(182);
        // Black at 70 and cyan at 43 are recorded today, so the inserts below can copy those rows.
        print(182, 15300, 1, 70);
        level(printers.get(182), 2, 43);
        String levels = "select count(*) from REPORT_TONER_LEVEL_DAY where GROUP_ID = 1 and DEVICE_ID = " + id
                + " and TONER_LEVEL in (70, 43)";
        // Waits up to about a minute until polling has stored both of today's levels in group 1.
        for (int i = 0; i < 300 && !"[2]".equals(sql(levels)); i++) {
            Thread.sleep(200);
        }
        // the levels of the three working days before, as polling kept them, of toners installed two weeks ago:
        // black 100, 90, 80 (70 today), cyan 37, 39, 41 (43 today)
        for (int days = 1; days <= 3; days++) {
            // Copies today's rows for each of the three working days before: black gets 70 + 10 ×
            // days, which is 80, 90 and 100, and cyan gets 43 − 2 × days, which is 41, 39 and 37.
            // Each copy takes its ID from hibernate_sequence.
            sql("insert into REPORT_TONER_LEVEL_DAY (ID, DAY, GROUP_ID, DEVICE_ID, TONER_TYPE, TONER_LEVEL) select"
                    + " nextval('hibernate_sequence'), date '" + workingDaysBefore(days) + "', GROUP_ID, DEVICE_ID,"
                    + " TONER_TYPE, case TONER_LEVEL when 70 then 70 + 10 * " + days + " else 43 - 2 * " + days
                    + " end from REPORT_TONER_LEVEL_DAY where GROUP_ID = 1 and DEVICE_ID = " + id
                    + " and DAY = current_date and TONER_LEVEL in (70, 43)");
        }
        // Moves the install date 14 days back to match that history.
        sql("update TONER_LIFE_CYCLE_DETAILS set INSTALLED_DATE = INSTALLED_DATE - interval '14 days'"
                + " where DEVICE_ID = " + id);

        // A later poll then sees black fall to 60 and cyan at 42.
        print(182, 15320, 1, 60);
        level(printers.get(182), 2, 42);
        JSONObject black = waitFor("consumablesForecastDetailsData", settings(), 182, "BLACK", "_tonerType", "BLACK");
        Calendar empty = Calendar.getInstance();
        empty.setTimeInMillis(black.getJSONObject("_expectedReplacementDate").getLong("time"));
        // The date forecast for black must be in the future, within 14 days, and on a weekday.
        assertTrue(black.toString(), empty.after(Calendar.getInstance()));
        assertTrue(black.toString(), empty.getTimeInMillis() < System.currentTimeMillis() + 14 * 86400000L);
        assertTrue(black.toString(), empty.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                && empty.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        // the forecast chart of the days until then has a bar on that day (estimated again at a later poll maybe)
        JSONObject days = new JSONObject().element("type", "DAY").element("from", System.currentTimeMillis())
                .element("to", empty.getTimeInMillis() + 86400000L);
        String map = json("/core/analysis/consumable/consumablesForecastSummaryChartMap.djs", "reportSettings",
                settings().element("period", days).toString(), "width", "400", "height", "300").getString("chartMap");
        // Group 1 and group 2 are the second and fourth coordinates of the chart area for that
        // day's category; unequal values mean the bar has height.
        Matcher bar = Pattern.compile("coords=\"\\d+,(\\d+),\\d+,(\\d+),[^>]*category="
                + String.format("%tF", empty) + "\"").matcher(map);
        assertTrue(map, bar.find() && !bar.group(1).equals(bar.group(2)));
        // the cyan level has been read, its forecast made: none
        waitFor("consumablesInformationData", settings("color", "colorType", "cyan", "consumables", "consumablesType",
                "toner"), 182, null, "_currentLevel", "42");
        // Cyan's history rises from 37 to 43 before the 42, so it gets no forecast row.
        assertNull(row("consumablesForecastDetailsData", settings(), 182, "CYAN"));
    }

    @Test
    public void forecastOfATonerWithNoHistoryHasNoDate() throws Exception {
        print(183, 15300, 1, 70);
        // Waits until 70 for black on 183 has been recorded.
        assertEquals("70", waitFor("consumablesInformationData", settings("color", "colorType", "black",
                "consumables", "consumablesType", "toner"), 183, null, "_currentLevel", "70").getString("_currentLevel"));
        // the levels of today only
        assertEquals("[1]", sql("select count(distinct DAY) from REPORT_TONER_LEVEL_DAY where DEVICE_ID = "
                + deviceId(183)));
        // With one day of levels no toner of 183 has a forecast row at all.
        assertNull(row("consumablesForecastDetailsData", settings(), 183, null));
    }

    @Test
    public void consumablesReportIsProducedAsPdfAndCsv() throws Exception {
        String type = "com.samsung.dpd.sirius.report.consumables.current";
        assertTrue(admin.request("/core/report/getreporttypes.djs?node=com.samsung.dpd.sirius.category.consumables"
                + ".current"), admin.body.contains("/core/report/consumables/consumablesInformationReport.html"));
        admin.request("/core/report/consumables/consumablesInformationReport.html");
        assertEquals(200, admin.status);

        JSONArray columns = new JSONArray();
        columns.add("serialNumber");
        columns.add("_consumablesDescription");
        columns.add("_currentLevel");
        // A report for the single device of 181, for this month, with three columns of toners
        // only.
        String settings = new JSONObject().element("deviceSelector", new JSONObject().element("individual", true)
                .element("serverSelectionId", selection(181))).element("period", new JSONObject()
                .element("period", "thisMonth")).element("columns", columns).element("consumables",
                new JSONObject().element("consumablesType", "toner")).toString();
        String name = "consumables " + RUN;
        admin.request("/core/report/createdevicesreport.djs", "reportType", type, "reportName", name,
                "reportParameters", settings);
        assertTrue(admin.body, !admin.body.contains("errors"));
        String taskId = null;
        // The report task is found in the list of scheduled report tasks by its name, which
        // carries RUN.
        for (Object task : json("/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_REPORTS")
                .getJSONArray("externalTasks")) {
            if (name.equals(((JSONObject) task).getString("taskName"))) {
                taskId = ((JSONObject) task).getString("taskId");
            }
        }
        JSONObject run = null;
        // Up to 240 polls 500 ms apart, about two minutes, while there is no result yet or it is
        // still RUNNING.
        for (int i = 0; i < 240 && (run == null || "RUNNING".equals(run.getString("status"))); i++) {
            Thread.sleep(500);
            JSONArray runs = json("/core/report/getreportresults.djs?taskId=" + taskId).getJSONArray("results");
            run = runs.isEmpty() ? null : runs.getJSONObject(0);
        }
        // String.valueOf keeps the message readable if run stayed null.
        assertEquals(String.valueOf(run), "FINISHED", run.getString("status"));

        admin.request("/core/report/reportresult.html?id=" + run.getString("id") + "&format=pdf");
        assertEquals(200, admin.status);
        File pdf = File.createTempFile("report", ".pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        out.write(admin.bytes);
        out.close();
        // pdftotext with -layout writes the text to standard output ("-"), keeping the report's
        // columns on one line.
        Process text = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-").start();
        // All output is read before waitFor, so the process never waits on a full pipe.
        String pages = new String(text.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, text.waitFor());
        pdf.delete();
        // the magenta toner's row, its description wrapped in its column
        assertTrue(pages, pages.contains(name) && pages.matches("(?s).*\\n" + serial(181) + " +Magenta Toner +60\\n.*"));

        admin.request("/core/report/reportresult.html?id=" + run.getString("id") + "&format=csv");
        String csv = new String(admin.bytes, StandardCharsets.UTF_16);
        // The CSV has the full "Magenta Toner Cartridge" description, which the PDF wraps within
        // its column.
        assertTrue(csv, csv.contains(serial(181) + ",Magenta Toner Cartridge,60"));
    }
}
