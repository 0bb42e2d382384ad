/*
 * Tests installing, updating, uploading and uninstalling a plugin through the running program's
 * web pages. A local HTTP server serves a copied site folder plus two generated versions of a
 * manifest-only bundle. Class setup starts that server on a free port and points the
 * plugin.site.url setting at it, and teardown removes the setting and stops the server. Each test
 * drives the pages through the admin Browser. It then polls the installed-plugins page and the
 * OSGi bundle state, and ends by uninstalling the plugin so the next test starts without it.
 */
package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.sun.net.httpserver.HttpServer;

/**
 * Plugin management against the update site stand-in (stubs/pluginsite, with the bundle jars this test builds)
 * served on this machine, as the setting plugin.site.url names it.
 */
public class PluginsTest {

    /**
     * Both generated jars carry this symbolic name; assertBundle and uninstall find the bundle in
     * the framework by it.
     */
    private static final String BUNDLE = "stubs.pluginsite.sample";
    private static final Browser admin = new Browser("admin", "admin");
    /**
     * Relative to the working directory; the server maps each request path directly onto this
     * folder.
     */
    private static final File siteFolder = new File("pluginsite");
    private static HttpServer site;

    @BeforeClass
    public static void startSite() throws Exception {
        // The folder is copied before the jars are written, so the generated jars land inside the
        // copy next to its other files.
        FileUtils.copyDirectory(new File("../../../stubs/pluginsite"), siteFolder);
        for (String version : new String[] {"1.0.0", "1.1.0"}) {
            FileUtils.writeByteArrayToFile(new File(siteFolder, "sample/" + version + "/sample.jar"), bundle(version));
        }
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // setting is written.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // The URI path is appended to the site folder, so /sample/1.1.0/sample.jar is served
            // from pluginsite/sample/1.1.0/sample.jar; directories and missing paths answer 404.
            File file = new File(siteFolder, exchange.getRequestURI().getPath());
            // A length of -1 sends no body, which suits the 404 case; for a file the exact byte
            // length is announced before the copy.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? file.length() : -1);
            if (file.isFile()) {
                Files.copy(file.toPath(), exchange.getResponseBody());
            }
            exchange.close();
        });
        site.start();
        setSite("http://127.0.0.1:" + site.getAddress().getPort());
        // An install left by an earlier run would keep sample out of the new-plugins page, and the
        // first test asserts it is listed there.
        if (new File("plugins/sample").exists()) { // left by an earlier run
            uninstall();
        }
    }

    @AfterClass
    public static void stopSite() throws Exception {
        // Removes the site setting, so it does not outlive this class.
        Program.call(Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository"), "removeProperty",
                "plugin.site.url");
        site.stop(0);
    }

    /**
     * Program.call finds the public setProperty method taking two arguments by name and invokes it
     * on the service object.
     */
    private static void setSite(String url) throws Exception {
        Program.call(Program.service("com.samsung.dpd.sirius.configuration.PropertiesRepository"), "setProperty",
                "plugin.site.url", url);
    }

    /** a bundle of that version with its manifest only */
    private static byte[] bundle(String version) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
        manifest.getMainAttributes().putValue("Bundle-SymbolicName", BUNDLE);
        manifest.getMainAttributes().putValue("Bundle-Version", version);
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        // JarOutputStream writes the manifest as its first entry on construction, so closing it at
        // once yields a jar holding only META-INF/MANIFEST.MF.
        new JarOutputStream(jar, manifest).close();
        return jar.toByteArray();
    }

    private static String jobId(String page) {
        // (?s) lets .* span lines, so a page holding name="jobId" value="42" yields "42"; without
        // a match replaceAll returns the whole page unchanged.
        return page.replaceAll("(?s).*name=\"jobId\" value=\"(\\d+)\".*", "$1");
    }

    /** waits until the installed plugins' page shows the sample plugin so, or none when row is null */
    private static void waitForSample(String row) throws Exception {
        String page = null;
        // Up to 100 polls 200 ms apart, about 20 seconds; the last page fetched becomes the
        // failure message.
        for (int i = 0; i < 100; i++) {
            page = admin.request("/core/plugin/plugins.html");
            // A null row waits until no sample cell is left; otherwise it waits for that exact row
            // text, version and state included.
            if (row == null ? !page.contains("<td>sample</td>") : page.contains(row)) {
                return;
            }
            Thread.sleep(200);
        }
        throw new AssertionError(page);
    }

    private static void assertBundle(String version) throws Exception {
        Bundle bundle = Program.bundle(BUNDLE);
        // Waits up to 50 × 100 ms = 5 seconds for ACTIVE, then asserts the state so a timeout
        // reports the actual state.
        for (int i = 0; i < 50 && bundle.getState() != Bundle.ACTIVE; i++) {
            Thread.sleep(100);
        }
        assertEquals(Bundle.ACTIVE, bundle.getState());
        assertEquals(version, bundle.getVersion().toString());
    }

    private static void uninstall() throws Exception {
        admin.request("/core/plugin/uninstallplugin.djs", "pluginName", "sample");
        assertEquals(200, admin.status);
        // The page is awaited first, then the bundle must be gone from the framework and its
        // folder deleted from plugins/.
        waitForSample(null);
        assertEquals(null, Program.bundle(BUNDLE));
        assertTrue(!new File("plugins/sample").exists());
    }

    @Test
    public void theSitesPluginIsInstalledUpdatedAndUninstalled() throws Exception {
        String newPlugins = admin.request("/core/plugin/newplugins.html");
        // The site offers its newest version, 1.1.0; 1.0.0 is installed next so that an update
        // exists.
        assertTrue(newPlugins, newPlugins.contains("<tr><td>sample</td><td>1.1.0</td></tr>"));

        // The job id from the install page is carried through both the download request and the
        // confirmation.
        String job = jobId(admin.request("/core/plugin/installplugin.html?pluginName=sample&version=1.0.0"));
        admin.request("/core/plugin/downloadplugin.html", "jobId", job);
        admin.request("/core/plugin/installpluginconfirm.html", "jobId", job);
        waitForSample("<td>sample</td><td>1.0.0</td><td>RUNNING</td>");
        assertBundle("1.0.0");
        // Once installed, sample no longer appears among the new plugins.
        assertTrue(!admin.request("/core/plugin/newplugins.html").contains("sample"));

        String updates = admin.request("/core/plugin/getupdates.html?pluginName=sample");
        // The updates page both reports the newer version and carries the job id used for the
        // update.
        assertTrue(updates, updates.contains("data-has-update=\"true\""));
        job = jobId(updates);
        admin.request("/core/plugin/updateplugin.html", "jobId", job);
        admin.request("/core/plugin/installpluginconfirm.html", "jobId", job);
        waitForSample("<td>sample</td><td>1.1.0</td><td>RUNNING</td>");
        assertBundle("1.1.0");
        // After the update to 1.1.0 the site has nothing newer, so the flag turns false.
        assertTrue(admin.request("/core/plugin/getupdates.html?pluginName=sample")
                .contains("data-has-update=\"false\""));

        uninstall();
    }

    @Test
    public void anUploadedPluginZipIsInstalled() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        // The archive holds plugin.xml and sample.jar taken from the site's 1.0.0 folder, so the
        // upload installs the same plugin as the site.
        for (String name : new String[] {"plugin.xml", "sample.jar"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write(FileUtils.readFileToByteArray(new File(siteFolder, "sample/1.0.0/" + name)));
        }
        // Closing writes the zip central directory; bytes taken before this would not form a
        // complete archive.
        out.close();
        String answer = admin.upload("/core/plugin/pluginupload.djs", "file", "sample.zip", zip.toByteArray());
        assertTrue(answer, answer.contains("\"success\":true"));
        waitForSample("<td>sample</td><td>1.0.0</td><td>RUNNING</td>");
        assertBundle("1.0.0");
        uninstall();
    }

    @Test
    public void aSiteThatDoesNotAnswerFailsTheListOfNewPlugins() throws Exception {
        try {
            // Nothing is expected to listen on port 1, so the page fails with status 500 and the
            // refused connection in its text; finally restores the site for the other tests.
            setSite("http://127.0.0.1:1");
            String page = admin.request("/core/plugin/newplugins.html");
            assertEquals(500, admin.status);
            assertTrue(page, page.contains("Connection refused"));
        } finally {
            setSite("http://127.0.0.1:" + site.getAddress().getPort());
        }
    }
}
