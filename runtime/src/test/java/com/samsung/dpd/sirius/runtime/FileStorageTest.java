package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.printer.PrinterStandIn;

/**
 * File storage against the running program and printer stand-ins on 127.0.0.210-211 (SNMP port 161, web service port
 * 80 and raw print port 9100, where the program finds them): a PCL font and a PS form made here are uploaded to the
 * server and listed with their type, the font gets a key; files are sent to the devices, listed on them, fetched back
 * and deleted as tasks; a file goes straight from the PC to a device; a file of no known type is refused, and the user
 * log records the refusals.
 */
public class FileStorageTest {

    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    private static final Map<Integer, PrinterStandIn> printers = new HashMap<Integer, PrinterStandIn>();
    private static final Browser admin = new Browser("admin", "admin");

    @BeforeClass
    public static void startPrinters() throws Exception {
        for (int host = 210; host <= 211; host++) {
            Properties properties = new Properties();
            properties.setProperty("host", "127.0.0." + host);
            properties.setProperty("snmp.port", "161");
            properties.setProperty("http.port", "80");
            properties.setProperty("raw.port", "9100");
            properties.setProperty("serial", "FS-" + RUN + "-" + host);
            printers.put(host, new PrinterStandIn(properties).start());
            assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
        }
    }

    @AfterClass
    public static void stopPrinters() throws Exception {
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", devices("FS-" + RUN + "-"), "deleteMode",
                "system");
        for (PrinterStandIn printer : printers.values()) {
            printer.stop();
        }
    }

    private static long deviceId(int host) throws Exception {
        return json("/core/devices.djs?cols=serialNumber&start=0&limit=10&search=FS-" + RUN + "-" + host
                + "&searchFields=serialNumber").getJSONArray("data").getJSONObject(0).getLong("id");
    }

    /** a PCL font: font id, its descriptor (ESC)s64W and 64 bytes, the name at 48) and a character */
    private static byte[] pclFont(int id, String name) throws Exception {
        byte[] descriptor = new byte[64];
        System.arraycopy(name.getBytes("US-ASCII"), 0, descriptor, 48, name.length());
        byte[] character = "\u001b*c65E\u001b(s4W\u0001\u0002\u0003\u0004 end of font".getBytes("ISO-8859-1");
        byte[] head = ("\u001b*c" + id + "D\u001b)s64W").getBytes("US-ASCII");
        byte[] font = new byte[head.length + 64 + character.length];
        System.arraycopy(head, 0, font, 0, head.length);
        System.arraycopy(descriptor, 0, font, head.length, 64);
        System.arraycopy(character, 0, font, head.length + 64, character.length);
        return font;
    }

    private static byte[] psForm(String name) throws Exception {
        return ("%!PS-Adobe-3.0 Form\n/Formname /" + name + " def\n<< /FormType 1 /BBox [0 0 612 792]\n"
                + "/Matrix [1 0 0 1 0 0] /PaintProc { pop 72 72 moveto (Letterhead) show } >>\n").getBytes("US-ASCII");
    }

    private static JSONObject upload(String path, String fileName, byte[] content, String... fields) throws Exception {
        return JSONObject.fromObject(admin.upload(path, "file", fileName, content, fields));
    }

    /** uploads a file to the server; returns its id as the server's list has it by its name */
    private static long store(String fileName, byte[] content, String name) throws Exception {
        JSONObject answer = upload("/core/filestorage/addfileonserver.djs", fileName, content);
        assertTrue(answer.toString(), answer.getBoolean("success"));
        return onServer(name, "ALL").getLong("id");
    }

    /** the server's file of that name (the newest), as the list of that type has it */
    private static JSONObject onServer(String name, String type) throws Exception {
        for (Object file : json("/core/filestorage/getfilesonserver.djs?fileType=" + type
                + "&start=0&limit=0&sort=id&dir=DESC").getJSONArray("fsFiles")) {
            if (name.equals(((JSONObject) file).getString("name"))) {
                return (JSONObject) file;
            }
        }
        return null;
    }

    /** the files the device lists, by name */
    private static Map<String, JSONObject> onDevice(long deviceId) throws Exception {
        Map<String, JSONObject> files = new HashMap<String, JSONObject>();
        for (Object file : json("/core/filestorage/getfilesondevice.djs?deviceId=" + deviceId
                + "&fileType=ALL&start=0&limit=0&sort=name&dir=ASC").getJSONArray("fsFiles")) {
            files.put(((JSONObject) file).getString("name"), (JSONObject) file);
        }
        return files;
    }

    private static String selection(long... ids) throws Exception {
        List<String> parameters = new ArrayList<String>();
        parameters.add("operation");
        parameters.add("SET");
        for (long id : ids) {
            parameters.add("ids");
            parameters.add("" + id);
        }
        return json("/core/updateSelection.djs", parameters.toArray(new String[0])).getString("selection");
    }

    /** runs the task (posted to that path with the parameters and a new name) and waits until it has finished */
    private static JSONObject runTask(String path, String... parameters) throws Exception {
        String name = "file storage " + System.nanoTime();
        String[] all = new String[parameters.length + 2];
        all[0] = "taskName";
        all[1] = name;
        System.arraycopy(parameters, 0, all, 2, parameters.length);
        JSONObject answer = json(path, all);
        assertFalse(answer.toString(), answer.has("errors"));
        for (int i = 0; i < 300; i++) {
            for (Object task : json("/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_FILESTORAGE")
                    .getJSONArray("externalTasks")) {
                JSONObject row = (JSONObject) task;
                if (name.equals(row.getString("taskName")) && row.has("lastExecuted")
                        && "FINISHED".equals(row.getString("status"))) {
                    return row;
                }
            }
            Thread.sleep(500);
        }
        throw new AssertionError(name + " still runs");
    }

    /** the result of each operation of the task */
    private static List<String> results(JSONObject task) throws Exception {
        List<String> results = new ArrayList<String>();
        for (Object operation : json("/core/filestorage/getoperations.djs?taskId=" + task.getString("taskId")
                + "&cols=deviceId&cols=result&start=0&limit=10").getJSONArray("data")) {
            results.add(((JSONObject) operation).getString("result"));
        }
        return results;
    }

    @Test
    public void pclFontAndPsFormAreListedWithTheirTypeAndTheFontGetsAKey() throws Exception {
        long font = store("font-" + RUN + ".pcl", pclFont(5, "Font" + RUN), "Font" + RUN);
        long form = store("form-" + RUN + ".ps", psForm("Form" + RUN), "Form" + RUN);
        assertEquals("PCLFONT", onServer("Font" + RUN, "ALL").getString("type"));
        assertEquals(5, onServer("Font" + RUN, "ALL").getInt("key"));
        assertEquals("PSFORM", onServer("Form" + RUN, "PSFORM").getString("type"));
        assertNull(onServer("Font" + RUN, "PSFORM"));
        // the count of a filtered list is that of its type
        JSONObject forms = json("/core/filestorage/getfilesonserver.djs?fileType=PSFORM&start=0&limit=0&sort=id&dir=DESC");
        assertEquals(forms.getJSONArray("fsFiles").size(), forms.getInt("filesCount"));

        assertFalse(json("/core/filestorage/setkeyonserver.djs", "id", "" + font, "key", "12").has("errors"));
        assertEquals(12, onServer("Font" + RUN, "PCLFONT").getInt("key"));
        // a PostScript file has no key
        assertEquals(11002, json("/core/filestorage/setkeyonserver.djs", "id", "" + form, "key", "3")
                .getJSONObject("errors").getInt("code"));
    }

    @Test
    public void filesAreSentToTwoDevicesListedFetchedBackAndDeleted() throws Exception {
        byte[] formContent = psForm("Sent" + RUN);
        long font = store("sentfont-" + RUN + ".pcl", pclFont(7, "SentFont" + RUN), "SentFont" + RUN);
        long form = store("sentform-" + RUN + ".ps", formContent, "Sent" + RUN);
        JSONObject sent = runTask("/core/filestorage/addfileondevice.djs", "serverSelectionId",
                devices("FS-" + RUN + "-"), "fileIds", "" + font, "fileIds", "" + form);
        assertEquals("[SUCCESS, SUCCESS]", results(sent).toString());
        long first = deviceId(210);
        long second = deviceId(211);
        for (long device : new long[] {first, second}) {
            Map<String, JSONObject> files = onDevice(device);
            assertEquals("PCL_FONT", files.get("SentFont" + RUN).getString("type"));
            assertEquals(7, files.get("SentFont" + RUN).getInt("key"));
            assertEquals("PS_FORM", files.get("Sent" + RUN).getString("type"));
        }
        assertEquals(1, json("/core/filestorage/getfilesondevice.djs?deviceId=" + first
                + "&fileType=PSFORM&start=0&limit=0&sort=name&dir=ASC").getInt("filesCount"));

        // the form fetched back from the first device is a new file of the server with the same bytes
        long onFirst = onDevice(first).get("Sent" + RUN).getLong("id");
        JSONObject fetched = runTask("/core/filestorage/downloadfileondevice.djs", "serverSelectionId",
                selection(onFirst), "deviceIds", "" + first);
        assertEquals("[SUCCESS]", results(fetched).toString());
        JSONObject copy = onServer("Sent" + RUN, "PSFORM");
        assertTrue(copy.getLong("id") != form);
        assertArrayEquals(formContent, FileUtils.readFileToByteArray(new File("filestorage", "Sent" + RUN)));

        // the font deleted from the second device
        long onSecond = onDevice(second).get("SentFont" + RUN).getLong("id");
        JSONObject deleted = runTask("/core/filestorage/deletefileondevice.djs", "serverSelectionId",
                selection(onSecond), "deviceIds", "" + second);
        assertEquals("[SUCCESS]", results(deleted).toString());
        assertEquals("[Sent" + RUN + "]", onDevice(second).keySet().toString());
        assertNotNull(onDevice(first).get("SentFont" + RUN));
    }

    @Test
    public void fileIsSentStraightFromThePcToADevice() throws Exception {
        byte[] font = ("%!PS-AdobeFont-1.0: PcFont" + RUN + "\n/FontName /PcFont" + RUN + " def\n/FontType 3 def\n")
                .getBytes("US-ASCII");
        JSONObject answer = upload("/core/filestorage/addfileondevicefrompc.djs", "pcfont.ps", font, "deviceId",
                "" + deviceId(210));
        assertTrue(answer.toString(), answer.getBoolean("success"));
        assertEquals("PS_FONT", onDevice(deviceId(210)).get("PcFont" + RUN).getString("type"));
        assertNull(onServer("PcFont" + RUN, "ALL"));
    }

    @Test
    public void fileOfNoKnownTypeIsRefusedAndTheUserLogRecordsTheRefusals() throws Exception {
        int before = logged().getInt("messagesCount");
        byte[] text = "just some text, neither a font nor a form nor a macro".getBytes("US-ASCII");
        JSONObject refused = upload("/core/filestorage/addfileonserver.djs", "notes.txt", text);
        assertFalse(refused.getBoolean("success"));
        assertEquals(11001, refused.getJSONObject("errors").getInt("code"));
        assertEquals("File storage: Invalid file", refused.getJSONObject("errors").getString("info"));
        JSONObject refusedByDevice = upload("/core/filestorage/addfileondevicefrompc.djs", "notes.txt", text,
                "deviceId", "" + deviceId(211));
        assertFalse(refusedByDevice.getBoolean("success"));
        assertEquals(11001, refusedByDevice.getJSONObject("errors").getInt("code"));
        // a PCL job with a secondary font selection and cursor pushes is no font nor macro
        byte[] job = "\u001b)s1P\u001b&f0S text\u001b&f1S".getBytes("US-ASCII");
        assertEquals(11001, upload("/core/filestorage/addfileonserver.djs", "job.pcl", job).getJSONObject("errors")
                .getInt("code"));

        // a file the server has already
        store("twice-" + RUN + ".ps", psForm("Twice" + RUN), "Twice" + RUN);
        JSONObject again = upload("/core/filestorage/addfileonserver.djs", "twice-" + RUN + ".ps",
                psForm("Twice" + RUN));
        assertFalse(again.getBoolean("success"));
        assertEquals(11011, again.getJSONObject("errors").getInt("code"));

        JSONObject log = logged();
        for (int i = 0; i < 100 && log.getInt("messagesCount") < before + 4; i++) {
            Thread.sleep(100);
            log = logged();
        }
        List<Integer> codes = new ArrayList<Integer>();
        JSONArray messages = log.getJSONArray("messages");
        for (int i = 0; i < log.getInt("messagesCount") - before; i++) {
            codes.add(messages.getJSONObject(i).getInt("errorCode"));
        }
        Collections.sort(codes);
        assertEquals("[11001, 11001, 11001, 11011]", codes.toString());
    }

    /** the newest records of the file storage in the user log */
    private static JSONObject logged() throws Exception {
        return json("/core/logging/getlogmessages.djs", "search", "userlogger.filestorage", "start", "0", "limit",
                "10", "sort", "timeStamp", "dir", "DESC");
    }
}
