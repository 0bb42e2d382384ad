/*
 * Tests usage analysis and reports against the running program, with data from a PrinterStandIn
 * whose counters are raised by 12 pages after a first poll. Class setup starts a GreenMail SMTP
 * server on a free port and points the e-mail settings at it. It then adds the printer as a device
 * and speeds polling until the 12 pages appear in the day aggregate. The tests read the analysis
 * pages and charts, then create peak usage reports and check their results, e-mails, rescheduling
 * and refusals. Every report name ends in RUN so that task lookups by name find this run's tasks.
 * Teardown deletes the device and stops both servers.
 */
package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.fastPolling;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.OID;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import stubs.printer.PrinterStandIn;

/**
 * Usage analysis and reports against the running program, a printer stand-in on 127.0.0.160 that prints 12 pages
 * between two polls, and a GreenMail SMTP server: the analysis pages with their rows, charts and CSV export; the
 * report types, peak usage reports run once or scheduled, their results as PDF, CSV, XML and HTML, e-mailed,
 * rescheduled, and the requests the code refuses.
 */
public class ReportsTest {

    /**
     * The clock modulo 1,000,000 keeps up to six digits; 1700000123456 ms, for example, gives
     * "123456", so serials and report names differ between runs.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    /**
     * The serial is the search key for the device, the row key in analysis data and CSV, and the
     * text the PDF row regex matches.
     */
    private static final String SERIAL = "H7-160-" + RUN;
    private static final String PEAK = "com.samsung.dpd.sirius.report.usage.peak";
    private static final Browser admin = new Browser("admin", "admin");
    private static PrinterStandIn printer;
    private static GreenMail smtp;

    @BeforeClass
    public static void start() throws Exception {
        // Binds to port 0 to learn a free port, then closes the socket so GreenMail can bind that
        // port.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // No authentication or SSL, so report mail is delivered to the local GreenMail server.
        json("/core/settings/setemailsettings.djs", "server", "127.0.0.1", "port", "" + port, "fromAddress",
                "sirius@example.com", "requireAuth", "false", "useSsl", "false");

        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.160");
        properties.setProperty("snmp.port", "161");
        properties.setProperty("serial", SERIAL);
        printer = new PrinterStandIn(properties).start();
        // The answer mentions that the device was added; the id is then looked up by serial for
        // the SQL below.
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0.160").toString().contains("was added"));
        String device = json("/core/devices.djs?cols=serialNumber&start=0&limit=1&search=" + SERIAL
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getString("id");
        // sql returns its result as text such as [1]; one row here means the first counter reading
        // of the device has been stored.
        String current = "select count(*) from REPORT_CURRENT_USAGE where DEVICE_ID = " + device;
        String printed = "select sum(PAGES_PRINTED) from REPORT_DEVICE_GROUP_USAGE_DAY_AGGREGATE where GROUP_ID = 1"
                + " and DEVICE_ID = " + device;
        Object settings = Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository");
        try {
            fastPolling(true);
            // A short polling interval for this setup only; finally sets it back to 300000.
            Program.call(settings, "setProperty", "device.update.2.interval", "1000");
            // Up to 300 × 200 ms = 60 seconds for the first reading, which must be stored before
            // the counters rise so that the 12 pages count as a difference between two polls.
            for (int i = 0; i < 300 && !"[1]".equals(sql(current)); i++) {
                Thread.sleep(200);
            }
            // prtMarkerLifeCount from 15230 (printer-mib.txt)
            printer.getSnmpAgent().put(new OID("1.3.6.1.2.1.43.10.2.1.4.1.1"), new Counter32(15242));
            // and print A4 simplex mono of the Samsung counter table from 9800 to 9806
            printer.getSnmpAgent().put(new OID("1.3.6.1.4.1.236.11.5.11.53.60.1.1.7.1"), new Counter32(9806));
            // The life count rises from 15230 to 15242, so the day aggregate for group 1 should
            // sum 15242 − 15230 = 12 printed pages.
            for (int i = 0; i < 300 && !"[12]".equals(sql(printed)); i++) {
                Thread.sleep(200);
            }
            // Asserted after the loop, so a timeout reports the actual sum.
            assertEquals("[12]", sql(printed));
        } finally {
            // Restores normal polling even when the wait or assertion fails.
            fastPolling(false);
            Program.call(settings, "setProperty", "device.update.2.interval", "300000");
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        // Deletes the device through a fresh selection by serial, with deleteMode system.
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", selection(), "deleteMode", "system");
        printer.stop();
        smtp.stop();
    }

    private static String selection() throws Exception {
        return devices(SERIAL);
    }

    /** the settings of a peak usage report of this month for the printer, with its serial number and hours 0-23 */
    private static String settings() throws Exception {
        // Columns are serialNumber followed by hour0 through hour23, 25 in all.
        JSONArray columns = new JSONArray();
        columns.add("serialNumber");
        for (int hour = 0; hour < 24; hour++) {
            columns.add("hour" + hour);
        }
        // Yields
        // {"deviceSelector":{"individual":true,"serverSelectionId":…},"period":{"period":"thisMonth"},"columns":[…]}.
        return new JSONObject().element("deviceSelector", new JSONObject().element("individual", true)
                .element("serverSelectionId", selection())).element("period", new JSONObject()
                .element("period", "thisMonth")).element("columns", columns).toString();
    }

    /** creates a peak usage report task of the selected printer with the other form fields; returns the answer */
    private static String create(String name, String... fields) throws Exception {
        // Six fixed name and value entries come first, then the caller's pairs; create("n",
        // "format", "CSV") sends 8 entries.
        String[] parameters = new String[fields.length + 6];
        String[] report = {"reportType", PEAK, "reportName", name, "reportParameters", settings()};
        System.arraycopy(report, 0, parameters, 0, 6);
        System.arraycopy(fields, 0, parameters, 6, fields.length);
        return admin.request("/core/report/createdevicesreport.djs", parameters);
    }

    private static JSONObject task(String name) throws Exception {
        JSONArray tasks = json("/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_REPORTS")
                .getJSONArray("externalTasks");
        // Matches on taskName exactly; when the name is absent, the error lists every task found.
        for (Object task : tasks) {
            if (name.equals(((JSONObject) task).getString("taskName"))) {
                return (JSONObject) task;
            }
        }
        throw new AssertionError(name + " not in " + tasks);
    }

    private static JSONObject finishedRun(String name) throws Exception {
        String taskId = task(name).getString("taskId");
        // Up to 240 × 500 ms = 2 minutes until the first listed run leaves RUNNING; a failed run
        // is returned too, and callers check its status.
        for (int i = 0; i < 240; i++) {
            JSONArray runs = json("/core/report/getreportresults.djs?taskId=" + taskId).getJSONArray("results");
            if (!runs.isEmpty() && !"RUNNING".equals(runs.getJSONObject(0).getString("status"))) {
                return runs.getJSONObject(0);
            }
            Thread.sleep(500);
        }
        throw new AssertionError("report " + name + " still runs");
    }

    private static String result(JSONObject run, String format) throws Exception {
        // The body is returned for text formats; callers read admin.bytes for PDF and CSV.
        admin.request("/core/report/reportresult.html?id=" + run.getString("id") + "&format=" + format);
        assertEquals(admin.body, 200, admin.status);
        return admin.body;
    }

    /** the settings of an analysis of the group of all devices since yesterday */
    private static String analysis() {
        // Covers 24 hours back to 1 hour ahead with type DAY, so pages aggregated during setup
        // fall inside the period.
        long now = System.currentTimeMillis();
        return new JSONObject().element("group", new JSONObject().element("groupId", "1")).element("period",
                new JSONObject().element("type", "DAY").element("from", now - 86400000L).element("to", now + 3600000L))
                .toString();
    }

    @Test
    public void usageAnalysisShowsThePrinterAsRowsChartsAndCsv() throws Exception {
        // each analysis, and a measure of its rows that the printer's counters raised
        String[] analyses = {"peakusage", "hour", "totalusagehistory", "_pagesPrinted", "detailedusagehistory", "_total",
                "detailedusagesummaryhistory", "_print", "totalusagecurrent", "id", "detailedusagecurrent",
                "_total", "detailedusagesummarycurrent", "_print"};
        // The array holds pairs, so it steps by 2: analysis name at i, measure key prefix at i +
        // 1.
        for (int i = 0; i < analyses.length; i += 2) {
            admin.request("/core/analysis/usage/" + analyses[i] + "analysis.html?groupId=1");
            assertEquals(analyses[i], 200, admin.status);
            JSONObject row = null;
            for (Object data : json("/core/analysis/usage/" + analyses[i] + "data.djs", "reportSettings", analysis(),
                    "cols", "serialNumber", "start", "0", "limit", "1000").getJSONArray("data")) {
                if (SERIAL.equals(((JSONObject) data).getString("serialNumber"))) {
                    row = (JSONObject) data;
                }
            }
            // For "hour", the row must hold a key such as "hour14" whose value starts with 1-9;
            // with no matching row, "null" fails the match.
            assertTrue(analyses[i] + ": " + row, String.valueOf(row).matches(".*\"" + analyses[i + 1] + "[0-9]*\":[1-9].*"));
        }

        admin.request("/core/analysis/usage/totalusagehistorydata.djs?format=csv", "reportSettings", analysis(), "cols",
                "serialNumber");
        // The CSV export is decoded as UTF-16, as the report CSV is below.
        String csv = new String(admin.bytes, StandardCharsets.UTF_16);
        // One line must read exactly the serial, a comma and 12.
        assertTrue(csv, csv.matches("(?s).*\n" + SERIAL + ",12\r?\n.*"));

        for (String chart : new String[] {"/core/analysis/usage/peakusagechart.dpng",
                "/core/analysis/usage/totalusagehistorychart.dpng", "/core/groupSummaryUsage.dpng"}) {
            admin.request(chart, "reportSettings", analysis(), "width", "400", "height", "300");
            assertEquals(chart, 200, admin.status);
            // Every PNG begins with the byte 0x89, so this checks that an image was returned and
            // not an error page.
            assertEquals(chart, (byte) 0x89, admin.bytes[0]);
        }
    }

    @Test
    public void peakUsageReportRunsOnceAndItsResultsAreDownloadable() throws Exception {
        String link = null;
        for (Object type : JSONArray.fromObject(admin.request(
                "/core/report/getreporttypes.djs?node=com.samsung.dpd.sirius.category.usage.historical"))) {
            // The peak usage type is found by id among the types of the historical usage category.
            if (PEAK.equals(((JSONObject) type).getString("id"))) {
                link = ((JSONObject) type).getString("link");
            }
        }
        assertEquals("/core/report/usage/peakusagereport.html", link);
        admin.request(link);
        assertEquals(200, admin.status);

        String name = "peak " + RUN;
        // create leaves its answer in admin.body; an answer without "errors" means the task was
        // accepted.
        assertTrue(create(name), !admin.body.contains("errors"));
        JSONObject run = finishedRun(name);
        assertEquals(run.toString(), "FINISHED", run.getString("status"));

        result(run, "pdf");
        File pdf = File.createTempFile("report", ".pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        out.write(admin.bytes);
        out.close();
        // pdftotext must be on the PATH; "-" writes the text to standard output, and -layout keeps
        // the columns that the row regex relies on.
        Process text = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-").start();
        // Output is read fully before waitFor, so a full pipe cannot keep the process from ending.
        String pages = new String(text.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, text.waitFor());
        pdf.delete();
        assertTrue(pages, pages.contains("Peak usage") && pages.contains(name));
        // the device's row: its serial number (wrapped in its column) and the 12 pages in the hour they were printed
        assertTrue(pages, pages.matches("(?s).*\\nH7-160- +[0 ]*12[0 ]*\\n" + RUN + "\\n.*"));

        result(run, "csv");
        String csv = new String(admin.bytes, StandardCharsets.UTF_16);
        assertTrue(csv, csv.contains(SERIAL) && csv.contains("12"));
        assertTrue(result(run, "xml"), admin.body.contains(SERIAL));

        // as HTML, with the chart from the image servlet in the same session
        Browser browser = new Browser("admin", "admin");
        String html = browser.request("/core/report/reportresult.html?id=" + run.getString("id") + "&format=html");
        // Keeps only the name and value before the first semicolon, so "JSESSIONID=abc; Path=/"
        // becomes "JSESSIONID=abc"; the image request then shares the HTML page's session.
        browser.cookie = browser.setCookie.replaceAll(";.*", "");
        // Takes the reportimages URL from the page's src attribute and unescapes &amp; so the
        // query string reaches the server intact.
        String image = html.replaceAll("(?s).*src=\"(/core/reportimages[^\"]*)\".*", "$1").replace("&amp;", "&");
        browser.request(image);
        assertEquals(image, 200, browser.status);
        assertEquals((byte) 0x89, browser.bytes[0]);
    }

    @Test
    public void reportWithEmailAddressesArrivesWithItsAttachment() throws Exception {
        String name = "mailed " + RUN;
        // The report is mailed as CSV to one address; the attachment is checked below.
        create(name, "enableEmail", "true", "encodedEmails", "fleet@example.com", "format", "CSV");
        assertEquals("FINISHED", finishedRun(name).getString("status"));
        assertTrue(smtp.waitForIncomingEmail(20000, 1));
        // Takes the newest received message, the one this report sent.
        MimeMessage message = smtp.getReceivedMessages()[smtp.getReceivedMessages().length - 1];
        assertEquals("fleet@example.com", message.getAllRecipients()[0].toString());
        MimeMultipart parts = (MimeMultipart) message.getContent();
        assertEquals("report.csv", parts.getBodyPart(0).getFileName());
        String csv = new String(parts.getBodyPart(0).getInputStream().readAllBytes(), StandardCharsets.UTF_16);
        assertTrue(csv, csv.contains(SERIAL));

        // the e-mail settings changed to another SMTP server: the next report goes there
        ServerSocket socket = new ServerSocket(0);
        // The free port is learned from a bound socket, which is closed before GreenMail binds the
        // same port.
        GreenMail other = new GreenMail(new ServerSetup(socket.getLocalPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        socket.close();
        other.start();
        try {
            json("/core/settings/setemailsettings.djs", "server", "127.0.0.1", "port", "" + other.getSmtp().getPort(),
                    "fromAddress", "sirius@example.com", "requireAuth", "false", "useSsl", "false");
            create("mailed again " + RUN, "enableEmail", "true", "encodedEmails", "fleet@example.com", "format", "CSV");
            assertEquals("FINISHED", finishedRun("mailed again " + RUN).getString("status"));
            assertTrue(other.waitForIncomingEmail(20000, 1));
        } finally {
            // Points the e-mail settings back at the class's SMTP server for the tests that
            // follow.
            json("/core/settings/setemailsettings.djs", "server", "127.0.0.1", "port", "" + smtp.getSmtp().getPort(),
                    "fromAddress", "sirius@example.com", "requireAuth", "false", "useSsl", "false");
            other.stop();
        }
    }

    @Test
    public void repeatingReportIsRescheduled() throws Exception {
        String name = "daily " + RUN;
        // The start is 24 hours ahead, so the task waits rather than runs.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        create(name, "schedule", "on", "period", "DAILY", "startdate", Long.toString(tomorrow));
        JSONObject task = task(name);
        assertEquals(task.toString(), "WAITING", task.getString("status"));
        // Both sides are divided by 1000, so only whole seconds are compared.
        assertEquals(task.toString(), tomorrow / 1000, task.getLong("nextExecution") / 1000);

        // Six days after tomorrow, a week from now.
        long nextWeek = tomorrow + 6 * 86400000L;
        admin.request("/core/report/rescheduletask.djs", "taskId", task.getString("taskId"), "schedule", "on",
                "period", "WEEKLY", "startdate", Long.toString(nextWeek), "enableSendEmail", "true",
                "encodedEmails", "fleet@example.com");
        task = task(name);
        assertEquals(task.toString(), "WEEKLY", task.getString("scheduleType"));
        assertEquals(task.toString(), nextWeek / 1000, task.getLong("nextExecution") / 1000);
        JSONObject summary = json("/core/report/gettask.djs?taskId=" + task.getString("taskId"));
        // The task summary keeps the addresses as JSON array text.
        assertEquals(summary.toString(), "[\"fleet@example.com\"]", summary.getString("encodedEmails"));

        // once, at a time gone: it would never run
        admin.request("/core/report/rescheduletask.djs", "taskId", task.getString("taskId"), "schedule", "on",
                "period", "ONCE", "startdate", Long.toString(System.currentTimeMillis() - 86400000L));
        // A ONCE schedule with a start a day in the past is refused with code 18005 in errors.
        assertEquals(admin.body, 18005, JSONObject.fromObject(admin.body).getJSONObject("errors").getInt("code"));
    }

    @Test
    public void reportOfDevicesNoLongerSelectedIsRefused() throws Exception {
        String name = "unselected " + RUN;
        // Replaces the selection id with "gone", which names no selection.
        String settings = settings().replaceAll("\"serverSelectionId\":\"[^\"]*\"", "\"serverSelectionId\":\"gone\"");
        admin.request("/core/report/createdevicesreport.djs", "reportType", PEAK, "reportName", name,
                "reportParameters", settings);
        // The request is refused with code 10009, and no task of that name may appear in the list.
        assertEquals(admin.body, 10009, JSONObject.fromObject(admin.body).getJSONObject("errors").getInt("code"));
        assertTrue(json("/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_REPORTS").toString(),
                !json("/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_REPORTS").toString().contains(name));
    }
}
