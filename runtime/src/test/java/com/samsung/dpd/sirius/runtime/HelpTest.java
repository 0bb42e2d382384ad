/*
 * Checks the help served by the running program through a browser signed in as admin. The topic
 * tree is walked from its top level down by matching topic text, and the index page must point at
 * the chosen topic by its path of ids. The search result count and the error codes page are
 * checked. The support log download is unzipped into a map from entry name to text, and its system
 * info and log entries are checked.
 */
package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * The help of the core (its table of contents in the Activator, the files in help/en), the error codes and the
 * support log.
 */
public class HelpTest {

    /**
     * Not static, so JUnit builds a new browser for each test method along with the new test
     * instance.
     */
    private final Browser admin = new Browser("admin", "admin");

    /**
     * Topics listed under a help file; the empty file name asks for the top level. Any status
     * other than 200 fails the test here, before the caller looks at the answer.
     */
    private JSONArray topics(String file) throws Exception {
        JSONArray topics = JSONArray.fromObject(admin.request("/core/help/gethelptopics.djs?filename=" + file));
        assertEquals(200, admin.status);
        return topics;
    }

    /**
     * First topic whose text equals the given text exactly. A missing text fails with the whole
     * list in the message, so callers never get null.
     */
    private JSONObject topic(JSONArray topics, String text) {
        for (Object topic : topics) {
            if (((JSONObject) topic).getString("text").equals(text)) {
                return (JSONObject) topic;
            }
        }
        throw new AssertionError(text + " not in " + topics);
    }

    @Test
    public void indexAndTopicsByTheirFilesTitles() throws Exception {
        JSONObject devices = topic(topics(""), "Devices");
        assertEquals("/core/help/en/devices.htm", devices.getString("href"));
        JSONObject firmware = topic(topics(devices.getString("href")), "Firmware");
        assertEquals("/core/help/en/dev_firmware.htm", firmware.getString("href"));
        assertTrue(admin.request(firmware.getString("href")).contains("<title>Firmware</title>"));

        // The index must name the chosen topic by its ids from the root; for example, ids 3 and 7
        // give data-node "/3/7".
        String index = admin.request("/core/help/index.html?httpPath=/core&helpMenuItem=dev_firmware.htm&helpTopic=t");
        assertTrue(index, index.contains("data-node=\"/" + devices.getInt("id") + "/" + firmware.getInt("id") + "\""));
    }

    @Test
    public void searchFindsTopicsByTitle() throws Exception {
        JSONObject found = JSONObject.fromObject(admin.request(
                "/core/help/searchhelptopics.djs?criteria=Firmware+Upgrade+History&start=0&limit=10"));
        // The total counts every matching topic, two here, and the panel page only has to be one
        // of them.
        assertEquals(2, found.getInt("total"));
        assertTrue(found.toString(), found.getJSONArray("helptopics").toString()
                .contains("\"helpTitle\":\"Firmware Upgrade History Panel\""));
    }

    @Test
    public void errorCodesPage() throws Exception {
        String page = admin.request("/core/help/errorcodes.html");
        assertEquals(200, admin.status);
        assertTrue(page, page.contains("<h2>Devices and plugins</h2>"));
        assertTrue(page.contains("<tr><td>10011</td><td>Error</td>"));
    }

    @Test
    public void supportLogNamesTheInstalledPluginsAndHoldsTheProgramsLog() throws Exception {
        admin.request("/core/help/getlogfile.html");
        assertEquals(200, admin.status);
        Map<String, String> entries = new HashMap<String, String>();
        // The body is a zip read from memory. ZipInputStream reports end of stream at each entry's
        // end, so IOUtils reads exactly one entry's text per pass.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(admin.bytes));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            entries.put(entry.getName(), IOUtils.toString(zip, "UTF-8"));
        }
        String info = entries.get("systeminfo.txt");
        assertTrue(entries.keySet().toString(), info != null);
        // Both a memory line and the plugin block, with tab indents and CRLF line ends, must
        // appear.
        assertTrue(info, info.contains("memory ") && info.contains("\tName: coreplugin\r\n\tVersion: 1.0.0"));
        // the program's log file (logging.properties), without the lock file of its handler
        assertFalse(entries.keySet().toString(), entries.containsKey("sirius.log.lck"));
        String log = entries.get("sirius.log");
        assertTrue(entries.keySet().toString(), log != null);
        // of this run: the web server's port
        assertTrue(log, log.contains("Web server started on HTTP port " + new URL(Program.url("/")).getPort()));
    }
}
