package com.samsung.dpd.sirius.runtime;

import static com.samsung.dpd.sirius.runtime.AlertsTest.sql;
import static com.samsung.dpd.sirius.runtime.DevicesTest.devices;
import static com.samsung.dpd.sirius.runtime.DevicesTest.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import stubs.printer.PrinterStandIn;

/**
 * Firmware upgrade against the running program and printer stand-ins on 127.0.0.110-112 (SNMP port 161 and web
 * service port 80, where the program finds them; web service credentials admin/fwpass, on 112 admin/other): firmware
 * images made here are uploaded, registered with the model found in them, edited, downloaded and deregistered, and
 * installed on devices as a task whose operations the history lists. A stand-in does not restart after an upload: the
 * test stops the printer when its image has come, as a printer goes off to install it, and starts it again with a new
 * engine firmware version.
 */
public class FirmwareTest {

    /**
     * Six digits at most, e.g. 1234567 ms gives "234567"; serials, file names and task searches
     * carry it, so records of earlier runs do not match.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000);
    private static final OID ENGINE_VERSION = new OID("1.3.6.1.4.1.236.11.5.11.53.63.1.0");
    private static final String MODEL = "Samsung CLX-6260 Series";
    private static final Map<Integer, PrinterStandIn> printers = new HashMap<Integer, PrinterStandIn>();
    private static final Map<Integer, Properties> settings = new HashMap<Integer, Properties>();
    private static final Browser admin = new Browser("admin", "admin");

    @BeforeClass
    public static void startPrinters() throws Exception {
        // 110 and 111 form the "ok" group; 112 has a web service password other than the fwpass
        // saved for every device, so its install is refused.
        printer(110, "ok", "fwpass");
        printer(111, "ok", "fwpass");
        printer(112, "bad", "other");
    }

    @AfterClass
    public static void stopPrinters() throws Exception {
        DevicesTest.run("/core/deletedevices.djs", "serverSelectionId", devices("FW-" + RUN + "-"), "deleteMode",
                "system");
        for (PrinterStandIn printer : printers.values()) {
            printer.stop();
        }
    }

    /** the serial number of the printer: devices of a group are selected by "FW-<run>-<group>-" */
    private static String serial(String group, int host) {
        return "FW-" + RUN + "-" + group + "-" + host;
    }

    /** a printer stand-in, added as a device whose web service credentials are admin and fwpass */
    private static void printer(int host, String group, String ewsPassword) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0." + host);
        properties.setProperty("snmp.port", "161");
        properties.setProperty("http.port", "80");
        properties.setProperty("serial", serial(group, host));
        properties.setProperty("ews.user", "admin");
        properties.setProperty("ews.password", ewsPassword);
        // Drops an image left by an earlier run, so that the file's existence shows an upload of
        // this run.
        image(host).delete();
        settings.put(host, properties);
        printers.put(host, new PrinterStandIn(properties).start());
        assertTrue(json("/core/adddevice.djs", "ipAddress", "127.0.0." + host).toString().contains("was added"));
        json("/core/setConnectionSettings.djs", "selectionId", devices(serial(group, host)), "ewsAccount", "admin",
                "ewsPassword", "fwpass", "ewsPasswordChanged", "true");
    }

    /** the image the stand-in received */
    private static File image(int host) {
        return new File("firmware-127.0.0." + host + ".bin");
    }

    /** a firmware image: "$IMG", the model type and model bytes at 9 and 10-12 after it, text */
    private static byte[] firmwareImage(int type, int model) {
        // Letters fill the image so every byte is ASCII: the download is compared as a US-ASCII
        // string, and 4096 bytes is listed as "4 kB".
        byte[] image = new byte[4096];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) ('a' + i % 26);
        }
        System.arraycopy("$IMG".getBytes(), 0, image, 0, 4);
        image[12] = (byte) type;
        image[13] = 0;
        image[14] = 0;
        image[15] = (byte) model;
        return image;
    }

    private JSONObject upload(String fileName, byte[] content) throws Exception {
        // Unique per upload; the answer must echo it, and registerfirmware names the upload by it.
        String fileId = "f" + System.nanoTime();
        JSONObject answer = JSONObject.fromObject(admin.upload("/core/firmware/uploadfirmware.djs", "file", fileName,
                content, "fileId", fileId));
        assertTrue(answer.toString(), answer.getBoolean("success"));
        assertEquals(fileId, answer.getString("fileId"));
        return answer;
    }

    /** the firmware of that file name in the store */
    private JSONObject stored(String fileName) throws Exception {
        // The file name is matched here, not by the server, so the page must hold every stored
        // firmware.
        for (Object firmware : json("/core/firmware/firmwarestore.djs?start=0&limit=1000").getJSONArray("firmwares")) {
            if (fileName.equals(((JSONObject) firmware).getString("fileName"))) {
                return (JSONObject) firmware;
            }
        }
        return null;
    }

    /** a command's answer without errors */
    private static void ok(JSONObject answer) {
        assertFalse(answer.toString(), answer.has("errors"));
    }

    /** uploads and registers a firmware image with the model found in it; returns its id */
    private long register(String fileName, byte[] content) throws Exception {
        JSONObject uploaded = upload(fileName, content);
        ok(json("/core/firmware/registerfirmware.djs", "fileId", uploaded.getString("fileId"), "modelName",
                uploaded.getString("computedModel")));
        // File names carry RUN, so the first match is this upload.
        return stored(fileName).getLong("id");
    }

    private String selection(long id) throws Exception {
        return json("/core/updateSelection.djs", "operation", "SET", "ids", "" + id).getString("selection");
    }

    /** installs the firmware on the devices whose serial number contains that text, as the settings page does */
    private String install(String serial, long firmwareId) throws Exception {
        JSONObject models = json("/core/firmware/getmodels.djs?search=" + serial + "&searchFields=serialNumber");
        assertEquals(MODEL, models.getJSONArray("models").getJSONObject(0).getString("name"));
        String name = "firmware " + System.nanoTime();
        ok(json("/core/firmware/installfirmware.djs", "taskName", name, "serverSelectionId",
                models.getString("selection"), "firmwaresModels", MODEL.replace("-", "--") + "-" + firmwareId));
        return name;
    }

    /** the task of that name as the history lists it */
    private JSONObject task(String name) throws Exception {
        for (Object task : json("/core/task/portlet/getScheduledTasks.djs?taskType=CORE_MENU_FIRMWARE")
                .getJSONArray("externalTasks")) {
            if (name.equals(((JSONObject) task).getString("taskName"))) {
                return (JSONObject) task;
            }
        }
        return null;
    }

    private JSONObject finished(String name) throws Exception {
        // Waits up to 300 × 500 ms = 150 s; FINISHED counts only once lastExecuted is set.
        for (int i = 0; i < 300; i++) {
            JSONObject task = task(name);
            if (task.has("lastExecuted") && "FINISHED".equals(task.getString("status"))) {
                return task;
            }
            Thread.sleep(500);
        }
        throw new AssertionError(name + " still runs");
    }

    /** the operations of the task, one for each device */
    private JSONArray operations(JSONObject task) throws Exception {
        return json("/core/firmware/getoperations.djs?taskId=" + task.getString("taskId")
                + "&cols=deviceId&cols=result&cols=finalEngineVersion&start=0&limit=10").getJSONArray("data");
    }

    @Test
    public void firmwareIsUploadedRegisteredWithItsModelEditedDownloadedAndDeregistered() throws Exception {
        // a Mono MFP image (type 5) of model 2: SCX-5x30
        byte[] content = firmwareImage(5, 2);
        String fileName = "scx5x30-" + RUN + ".hd";
        JSONObject uploaded = upload(fileName, content);
        assertEquals("SCX-5x30", uploaded.getString("computedModel"));
        ok(json("/core/firmware/registerfirmware.djs", "fileId", uploaded.getString("fileId"), "modelName",
                "SCX-5x30", "userComment", "first"));
        JSONObject firmware = stored(fileName);
        assertEquals("SCX-5x30", firmware.getString("model"));
        assertEquals("4 kB", firmware.getString("size"));
        assertEquals("first", firmware.getString("comment"));
        long id = firmware.getLong("id");

        // no model header: the upload finds no model to register the image with
        JSONObject unknown = upload("unknown-" + RUN + ".hd", new byte[2048]);
        // The answer may leave computedModel out or hold JSON null.
        assertTrue(unknown.toString(),
                !unknown.has("computedModel") || unknown.get("computedModel") instanceof JSONNull);

        json("/core/firmware/editfirmwares.djs", "serverSelectionId", selection(id), "userComment", "edited");
        assertEquals("edited", stored(fileName).getString("comment"));
        assertEquals("SCX-5x30", stored(fileName).getString("model"));

        assertEquals(new String(content, "US-ASCII"), admin.request("/core/firmware/downloadfirmware.html?id=" + id));

        json("/core/firmware/deregisterfirmware.djs", "serverSelectionId", selection(id));
        assertNull(stored(fileName));
    }

    @Test
    public void firmwareIsInstalledOnTwoDevicesAsATaskAndTheHistoryListsTheRun() throws Exception {
        // a Color MFP image (type 6) of model 18: CLX-6240
        byte[] content = firmwareImage(6, 18);
        long id = register("clx6240-" + RUN + ".hd", content);
        String name = install("FW-" + RUN + "-ok-", id);

        // one device after the other receives the image and goes off for 20 s; it comes back with a new version
        int done = 0;
        for (int i = 0; i < 1500 && done < 2; i++) {
            for (int host = 110; host <= 111; host++) {
                PrinterStandIn printer = printers.get(host);
                if (image(host).exists()
                        && printer.getSnmpAgent().get(ENGINE_VERSION).toString().equals("V3.00.01.10")) {
                    printer.stop();
                    Thread.sleep(20000);
                    printer = new PrinterStandIn(settings.get(host)).start();
                    // finalEngineVersion must report this value, so the program reads the version
                    // after the restart.
                    printer.getSnmpAgent().put(ENGINE_VERSION, new OctetString("V3.00.02.00"));
                    printers.put(host, printer);
                    done++;
                }
            }
            Thread.sleep(100);
        }
        assertEquals(2, done);
        JSONObject task = finished(name);
        JSONArray operations = operations(task);
        assertEquals(2, operations.size());
        for (Object operation : operations) {
            JSONObject row = (JSONObject) operation;
            assertEquals(row.toString(), "SUCCESS", row.getString("result"));
            assertEquals(0, row.getInt("failed"));
            assertEquals("V3.00.02.00", row.getString("finalEngineVersion"));
        }
        for (int host = 110; host <= 111; host++) {
            assertArrayEquals(content, FileUtils.readFileToByteArray(image(host)));
        }
        // One detail row for each operation; both must record the installation.
        assertEquals("[CORE_FW_SUCCESSFULLY_INSTALLED, CORE_FW_SUCCESSFULLY_INSTALLED]", sql("select DESCRIPTION from "
                + "FIRMWARE_OPERATION_DETAILS d join FIRMWARE_OPERATIONS o on o.OPERATION_ID = d.OPERATION_ID where "
                + "o.TASK_ID = " + task.getString("taskId")));
    }

    @Test
    public void deviceWithWrongWebServiceCredentialsFailsUntilItsCredentialsAreSaved() throws Exception {
        long id = register("clx6240b-" + RUN + ".hd", firmwareImage(6, 18));
        JSONObject task = finished(install("FW-" + RUN + "-bad-", id));
        JSONObject operation = operations(task).getJSONObject(0);
        assertEquals("FAILED", operation.getString("result"));
        assertEquals(1, operation.getInt("failed"));
        assertEquals("[14009 Unauthorized]", sql("select ERROR_CODE || ' ' || DESCRIPTION from "
                + "FIRMWARE_OPERATION_DETAILS where OPERATION_ID = " + operation.getLong("id")));
        assertFalse(image(112).exists());

        // the credentials the printer has, saved for the device of the failed operation, open it
        ok(json("/core/firmware/savecredentials.djs", "serverSelectionId", selection(operation.getLong("id")), "login",
                "admin", "password", "other"));
        String name = install("FW-" + RUN + "-bad-", id);
        // Waits up to 100 × 100 ms for the image to arrive with the saved credentials.
        for (int i = 0; i < 100 && !image(112).exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(image(112).exists());
        JSONObject running = task(name);
        admin.request("/core/stopActiveTasks.djs", "tasks", activeTaskService(running.getString("taskId")) + "-"
                + running.getString("taskId"));
        finished(name);
    }

    private String activeTaskService(String taskId) throws Exception {
        for (Object task : json("/core/getActiveTasks.djs").getJSONArray("activeTasks")) {
            if (taskId.equals(((JSONObject) task).getString("taskId"))) {
                return ((JSONObject) task).getString("serviceId");
            }
        }
        // Only a running task is listed here, so the task must be stopped before it finishes.
        throw new AssertionError("task " + taskId + " is not active");
    }
}
