/*
 * Checks alert analyses and alert reports end to end over HTTP. The class setup adds the printer
 * on host 190 and, with fast polling on, changes its alert table step by step, waiting after each
 * change. Each test then reads analysis pages, CSV exports, pie charts or finished reports and
 * compares them with that history; the availability test adds host 191 itself and takes it down
 * and up. All tests share the static Browser, the printers list and the jammed device id. The
 * class teardown deletes every listed device and stops its printer.
 */
package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.alert;
import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.AlertsTest.waitFor;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.fastPolling;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

import stubs.printer.PrinterStandIn;

/**
 * Alert analysis and reports against the running program and printer stand-ins on 127.0.0.190-191: a paper jam raised
 * and cleared and a cover open raised in the alert table of one, the other down for a while; the analysis pages' rows
 * (JSON and CSV) and pie charts, an alert report as PDF and CSV, and a period without alerts.
 */
public class AlertReportsTest {

    /**
     * The current milliseconds modulo 1,000,000, up to six digits, that makes this run's serials
     * unique, e.g. serial(190) = "H7-190-123456".
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    private static final Browser admin = new Browser("admin", "admin");
    private static final List<PrinterStandIn> printers = new ArrayList<PrinterStandIn>();
    /**
     * Device id of host 190, set in the class setup and used to pick its row out of answers that
     * cover the whole group.
     */
    private static long jammed;

    private static String serial(int host) {
        return "H7-" + host + "-" + RUN;
    }

    private static String selection(int host) throws Exception {
        // A server selection id for the devices that the search on this host's serial finds, the
        // form that deletion and reports take.
        return devices(serial(host));
    }

    private static long add(int host) throws Exception {
        // Starts a PrinterStandIn at 127.0.0.<host> on SNMP port 161 with this run's serial and
        // keeps it for teardown before the address is added to the program.
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0." + host);
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", serial(host));
        printers.add(new PrinterStandIn(properties).start());
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
        // The new device's id is read from the first row of a one-row device search on the serial.
        return json("/core/devices.djs?cols=serialNumber&start=0&limit=1&search=" + serial(host)
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getLong("id");
    }

    @BeforeClass
    public static void raiseAndClearAlerts() throws Exception {
        jammed = add(190);
        PrinterStandIn printer = printers.get(0);
        // Fast polling is switched back off in the finally block, so a failed wait does not leave
        // it on for the other tests.
        fastPolling(true);
        try {
            alert(printer, 2, 8, 8);
            alert(printer, 3, 6, 3);
            // Each change to the alert table is followed by a wait on the device's state before
            // the next change, so the raise and the clear are both seen by the program.
            assertTrue(waitFor(jammed, 5, true).contains("5/1"));
            assertTrue(waitFor(jammed, 1, true).contains("[1/1"));
            alert(printer, 2, 0, 0);
            // The alert set first is reset here, and the wait now expects the "5/1" state to be
            // gone.
            assertFalse(waitFor(jammed, 5, false).contains("5/1"));
        } finally {
            fastPolling(false);
        }
    }

    @AfterClass
    public static void deletePrinters() throws Exception {
        for (PrinterStandIn printer : printers) {
            int host = Integer.parseInt(printer.getHost().replaceAll(".*\\.", ""));
            DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", selection(host), "deleteMode", "system");
            printer.stop();
        }
    }

    /** the settings of an analysis of the group of all devices in a day period, with all severity levels */
    private static String analysis(long from, long to) {
        // Group 1 is the group the rest of the class treats as all devices; the period carries
        // epoch milliseconds.
        return new JSONObject().element("group", new JSONObject().element("groupId", "1")).element("period",
                new JSONObject().element("type", "DAY").element("from", from).element("to", to)).element("severity",
                new JSONObject().element("critical", true).element("warning", true).element("information", true))
                .toString();
    }

    private static String today() {
        long now = System.currentTimeMillis();
        // The window runs from 24 hours (86,400,000 ms) before now to one hour (3,600,000 ms)
        // after, so every alert of this run falls inside it.
        return analysis(now - 86400000L, now + 3600000L);
    }

    /** the rows of an analysis page for the settings, those of the device when a serial number is given */
    private static List<JSONObject> rows(String data, String settings, String serial) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        // Asks for up to 1000 rows with the serialNumber column; with a serial given, rows lacking
        // the key or holding another serial are dropped.
        for (Object row : json("/core/analysis/trouble/" + data, "reportSettings", settings, "cols", "serialNumber",
                "start", "0", "limit", "1000").getJSONArray("data")) {
            if (serial == null || serial.equals(((JSONObject) row).optString("serialNumber"))) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    private static String csv(String data, String settings) throws Exception {
        // The same request as rows() but with format=csv; the raw body bytes are decoded as
        // UTF-16.
        admin.request("/core/analysis/trouble/" + data + "?format=csv", "reportSettings", settings, "cols",
                "serialNumber", "start", "0", "limit", "1000");
        assertEquals(data, 200, admin.status);
        return new String(admin.bytes, StandardCharsets.UTF_16);
    }

    private static void assertPng(String chart, String settings) throws Exception {
        admin.request(chart, "reportSettings", settings, "width", "400", "height", "300");
        assertEquals(chart, 200, admin.status);
        // 0x89 is the first byte of the PNG signature, so this checks only that an image came
        // back, not what it shows.
        assertEquals(chart, (byte) 0x89, admin.bytes[0]);
    }

    @Test
    public void raisedAndClearedAlertsShowInTheAnalyses() throws Exception {
        // Each analysis page must load with status 200 before its data is queried.
        for (String page : new String[] {"trlDeviceTroubleCurrent", "trlDeviceTroubleSeveritySummary",
                "trlDeviceTroubleAverageRecoveryTroubleTime", "trlDeviceTroubleAverageRecoverySeverityTime",
                "trlDeviceTroubleFullHistory", "trlDeviceTop5Trouble", "trlDeviceAvailability"}) {
            admin.request("/core/analysis/trouble/" + page + "Analysis.html");
            assertEquals(page, 200, admin.status);
        }
        String serial = serial(190);

        // the cover is open now, the jam is not
        String current = new JSONObject().element("group", new JSONObject().element("groupId", "1")).element("period",
                new JSONObject().element("category", "ALL")).element("severity", new JSONObject()
                .element("critical", true).element("warning", true).element("information", true)).toString();
        // Each open trouble of the device as name/severity, e.g. "Cover Open/Critical"; the jam
        // must be absent because setup cleared it.
        List<String> open = new ArrayList<String>();
        for (JSONObject row : rows("dataTroubleCurrent.djs", current, serial)) {
            open.add(row.getString("troubleName") + "/" + row.getString("severityLevel"));
        }
        assertTrue(open.toString(), open.contains("Cover Open/Critical") && !open.toString().contains("Paper Jam"));
        // In the CSV export a row starts with the serial and then the trouble name.
        assertTrue(csv("dataTroubleCurrent.djs", current).contains(serial + ",Cover Open,"));
        assertPng("/core/groupTop5SummaryPieChart.dpng", current);

        // both were opened today: critical, as the stand-in's empty yellow toner and its alert; its low magenta toner
        // is a warning
        JSONObject summary = json("/core/analysis/trouble/dataSeveritySummary.djs", "reportSettings", today(), "start",
                "0", "limit", "1000");
        JSONObject severities = null;
        for (Object row : summary.getJSONArray("data")) {
            // The summary lists every device of the group, so the jammed printer's row is picked
            // by its device id.
            if (((JSONObject) row).getLong("deviceId") == jammed) {
                severities = (JSONObject) row;
            }
        }
        // The three counts are joined as critical/warning/information before comparing, giving
        // "4/1/0" for this device.
        assertEquals(summary.toString(), "4/1/0", severities.getLong("critical") + "/" + severities.getLong("warning")
                + "/" + severities.getLong("information"));
        assertTrue(csv("alertHistoricalSummaryAnalysis.djs", today()).contains(serial + ",4,1,0"));
        assertPng("/core/severitySummaryPieChart.dpng", today());

        // the jam in the full history: the day it started and its time to recovery, from its start to its end
        List<JSONObject> history = rows("dataTroubleFullHistory.djs", today(), serial);
        // The recovery time read straight from the database, in whole seconds between end and
        // start; sql() answers in brackets, and the pattern strips them and any decimals, so
        // "[75.0]" gives "75".
        String seconds = sql("select floor(extract(epoch from DT_END - DT_START)) from TROUBLE_INSTANCES"
                + " where TROUBLE_ID = 5 and DEVICE_ID = " + jammed).replaceAll("[\\[\\]]|\\..*", "");
        // Only the jam was opened and closed, so the device has exactly one full-history row.
        assertEquals(history.toString(), 1, history.size());
        assertEquals("Paper Jam", history.get(0).getString("trlName"));
        assertEquals(1, history.get(0).getInt("trlCount"));
        // The row's day is today's local date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), history.get(0).getString("day"));
        // The page shows h:mm:ss with the hour fixed at 0 here, so 75 seconds must read "0:01:15".
        assertEquals(String.format("0:%02d:%02d", Long.parseLong(seconds) / 60, Long.parseLong(seconds) % 60),
                history.get(0).getString("trlAvg"));
        assertTrue(csv("dataTroubleFullHistory.djs", today()).contains(serial + "," + history.get(0).getString("day")
                + ",Paper Jam,Critical,1,"));

        // top 5: the five troubles of the device, each opened once
        List<JSONObject> top5 = rows("dataTop5Trouble.djs", today(), serial);
        // The device's top-5 row holds its trouble labels as "name [count]".
        String troubles = top5.get(0).toString();
        assertTrue(troubles, troubles.contains("\"Paper Jam [1]\"") && troubles.contains("\"Cover Open [1]\""));
        assertTrue(csv("dataTop5Trouble.djs", today()).contains("Paper Jam [1]"));

        // average recovery time of the jam and of critical troubles
        JSONObject recovery = json("/core/analysis/trouble/dataAverageRecoveryTroubleTime.djs", "reportSettings",
                today(), "start", "0", "limit", "1000");
        // The averages cover the whole group, so only a count of at least one is checked; the
        // pattern needs trlCount to follow trlName directly in the JSON text.
        assertTrue(recovery.toString(), recovery.toString().matches(".*\"trlName\":\"Paper Jam\",\"trlCount\":[1-9].*"));
        assertTrue(csv("alertHistoricalSummaryTroubleTimeAnalysis.djs", today()).contains("Paper Jam,"));
        JSONObject severity = json("/core/analysis/trouble/dataAverageRecoverySeverityTime.djs", "reportSettings",
                today(), "start", "0", "limit", "1000");
        assertTrue(severity.toString(), severity.toString().matches(".*\"svrName\":\"Critical\",\"trlCount\":[1-9].*"));
    }

    @Test
    public void deviceDownLowersItsAvailability() throws Exception {
        // Host 191 is added only here, so it sits last in the printers list.
        long down = add(191);
        PrinterStandIn printer = printers.get(printers.size() - 1);
        String status = "1.3.6.1.2.1.25.3.2.1.5.1";
        // The aggregate row gives DOWN_COUNT and DOWN_TIME_MAX joined by a slash, e.g. "[1/2345]".
        String downTimes = "select DOWN_COUNT || '/' || DOWN_TIME_MAX from REPORT_DEVICE_AVAILABILITY_DAY_AGGREGATE"
                + " where GROUP_ID = 1 and DEVICE_ID = " + down;
        // the data-gathering page saved again and again: each device event is still handled once
        for (String mode : new String[] {"dataPolling", "dataPollingTrap", "dataPolling"}) {
            // The three saves end on the same mode the loop starts with.
            json("/core/trouble/setTroubleGatheringSettings.djs", "troubleDataGathering", mode);
        }
        fastPolling(true);
        try {
            // hrDeviceStatus down(5), then running(2) again
            printer.getSnmpAgent().put(new OID(status), new Integer32(5));
            // Waits up to 300 × 200 ms, one minute, for the first history row; sql() answers "[]"
            // while there are no rows.
            for (int i = 0; i < 300 && "[]".equals(sql("select ID from DEVICE_AVAILABILITY_HISTORY where DEVICE_ID = "
                    + down)); i++) {
                Thread.sleep(200);
            }
            // Staying down for at least two seconds is what makes the later check seconds >= 2
            // hold.
            Thread.sleep(2000);
            printer.getSnmpAgent().put(new OID(status), new Integer32(2));
            // The daily aggregate only shows up once the device is running again, so this waits
            // for it the same way.
            for (int i = 0; i < 300 && "[]".equals(sql(downTimes)); i++) {
                Thread.sleep(200);
            }
        } finally {
            fastPolling(false);
        }
        // down once, for some seconds
        String[] times = sql(downTimes).replaceAll("[\\[\\]]", "").split("/");
        assertEquals("1", times[0]);
        List<JSONObject> rows = rows("dataDeviceAvailability.djs", today(), serial(191));
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals(1, rows.get(0).getInt("downCount"));
        // DOWN_TIME_MAX is divided by 1000 into seconds: 2345 gives 2, which the page must show as
        // "0:00:02".
        long seconds = Long.parseLong(times[1]) / 1000;
        assertTrue(times[1], seconds >= 2);
        assertEquals(String.format("0:%02d:%02d", seconds / 60, seconds % 60), rows.get(0).getString("timeAVG"));
        assertTrue(csv("dataDeviceAvailability.djs", today()).contains(serial(191) + ",1,"));
    }

    /**
     * runs a report of the type on the jammed printer, selected in the group of all devices, for this month with the
     * columns; returns its finished run
     */
    private static JSONObject report(String type, String... columns) throws Exception {
        // Selects host 190 individually within group 1, for this month, with the given columns as
        // a JSON array and every severity level.
        String settings = new JSONObject().element("deviceSelector", new JSONObject().element("individual", true)
                .element("groupId", 1).element("serverSelectionId", selection(190))).element("period", new JSONObject()
                .element("period", "thisMonth")).element("columns", JSONArray.fromObject(columns)).element("severity",
                new JSONObject().element("critical", true).element("warning", true).element("information", true))
                .toString();
        String name = type + " " + RUN;
        // The report type is the fully qualified name built from the short type; the name with RUN
        // lets the task be found among the scheduled tasks.
        admin.request("/core/report/createdevicesreport.djs", "reportType", "com.samsung.dpd.sirius.report.alert."
                + type, "reportName", name, "reportParameters", settings);
        assertFalse(admin.body, admin.body.contains("errors"));
        String taskId = null;
        // The last task with the name wins; taskId stays null when none matches.
        for (Object task : json("/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_REPORTS")
                .getJSONArray("externalTasks")) {
            if (name.equals(((JSONObject) task).getString("taskName"))) {
                taskId = ((JSONObject) task).getString("taskId");
            }
        }
        JSONObject run = null;
        // Polls up to 240 × 500 ms, two minutes, until the first listed run exists and has left
        // RUNNING.
        for (int i = 0; i < 240 && (run == null || "RUNNING".equals(run.getString("status"))); i++) {
            Thread.sleep(500);
            JSONArray runs = json("/core/report/getreportresults.djs?taskId=" + taskId).getJSONArray("results");
            run = runs.isEmpty() ? null : runs.getJSONObject(0);
        }
        assertEquals(type + ": " + run, "FINISHED", run.getString("status"));
        return run;
    }

    private static byte[] result(JSONObject run, String format) throws Exception {
        // Downloads the run's output in the given format and returns the raw body bytes.
        admin.request("/core/report/reportresult.html?id=" + run.getString("id") + "&format=" + format);
        assertEquals(admin.body, 200, admin.status);
        return admin.bytes;
    }

    @Test
    public void alertReportsAreProducedAsPdfAndCsv() throws Exception {
        JSONArray types = JSONArray.fromObject(admin.request(
                "/core/report/getreporttypes.djs?node=com.samsung.dpd.sirius.category.alert.historical"));
        // The alert historical category must offer exactly five report types.
        assertEquals(types.toString(), 5, types.size());
        String serial = serial(190);

        // the open troubles, the cover among them, as PDF and CSV
        JSONObject current = report("current", "serialNumber", "troubleName", "severityLevel");
        File pdf = File.createTempFile("report", ".pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        out.write(result(current, "pdf"));
        out.close();
        // pdftotext with -layout writes the text to standard output ("-"); the output is read in
        // full before waitFor, and exit code 0 is required.
        Process text = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-").start();
        String pages = new String(text.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, text.waitFor());
        pdf.delete();
        // The pattern needs one line holding the serial, Cover Open and Critical separated by
        // spaces, which checks the column layout of the PDF.
        assertTrue(pages, pages.contains("Alert analysis current alerts") && pages.matches("(?s).*\\n" + serial
                + " +Cover Open +Critical\\n.*") && !pages.contains("Paper Jam"));
        String csv = new String(result(current, "csv"), StandardCharsets.UTF_16);
        assertTrue(csv, csv.contains(serial + ",Cover Open,Critical"));

        // the other types: the jam in the full history and the top 5, the critical troubles in the summary
        csv = new String(result(report("fullhistory", "serialNumber", "trlName", "svrName", "trlCount"), "csv"),
                StandardCharsets.UTF_16);
        // The CSV columns follow the order given to report(), so serial, trouble, severity and
        // count appear in that order.
        assertTrue(csv, csv.contains(serial + ",Paper Jam,Critical,1"));
        csv = new String(result(report("top5", "serialNumber", "trl1", "trl2", "trl3", "trl4", "trl5"), "csv"),
                StandardCharsets.UTF_16);
        assertTrue(csv, csv.contains("Paper Jam [1]"));
        csv = new String(result(report("severitysummary", "serialNumber", "critical", "warning"), "csv"),
                StandardCharsets.UTF_16);
        assertTrue(csv, csv.contains(serial + ",4,1"));
        // of all devices, as the code reads group 1 (other tests' troubles of this month among them)
        csv = new String(result(report("averagerecovery"), "csv"), StandardCharsets.UTF_16);
        String time = "(\\d+d )?\\d+:\\d{2}:\\d{2}";
        // A time is an optional day count followed by h:mm:ss, and the jam's line must carry a
        // count of at least one and two such times.
        assertTrue(csv, csv.matches("(?s).*\\nPaper Jam,[1-9][0-9]*," + time + "," + time + "\\r?\\n.*"));
        // For availability only a finished run is required.
        report("availability", "serialNumber", "downCount", "timeAVG");
    }

    @Test
    public void periodWithoutAlertsGivesEmptyAnswers() throws Exception {
        String old = analysis(946684800000L, 946771200000L); // 1 and 2 January 2000
        for (String data : new String[] {"dataTroubleFullHistory.djs", "dataTop5Trouble.djs",
                "dataDeviceAvailability.djs"}) {
            // A period without data gives exactly this JSON text, key order included.
            assertEquals(data, "{\"data\":[],\"total\":0}", json("/core/analysis/trouble/" + data, "reportSettings",
                    old, "start", "0", "limit", "1000").toString());
        }
        // no rows, and no sums of the severity levels
        assertEquals("{\"total\":0,\"data\":[],\"critical\":\"\",\"warning\":\"\",\"information\":\"\"}",
                json("/core/analysis/trouble/dataSeveritySummary.djs", "reportSettings", old, "start", "0", "limit",
                        "1000").toString());
        assertEquals("{\"total\":0,\"data\":[]}", json("/core/analysis/trouble/dataAverageRecoveryTroubleTime.djs",
                "reportSettings", old, "start", "0", "limit", "1000").toString());
        // The pie chart still renders a PNG when there is nothing to show.
        assertPng("/core/severitySummaryPieChart.dpng", old);
    }
}
