package com.samsung.dpd.syncthru.eam.era;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.samsung.dpd.syncthru.eam.era.exceptions.ApplicationAlreadyStarted;
import com.samsung.dpd.syncthru.eam.era.exceptions.ApplicationNotFound;
import com.samsung.dpd.syncthru.eam.era.exceptions.EraAuthenticationException;
import com.samsung.dpd.syncthru.eam.era.jaxb.ApplicationStatus;
import com.samsung.dpd.syncthru.eam.era.jaxb.Era;
import com.samsung.dpd.syncthru.eam.era.jaxb.EraApplication;

import stubs.printer.PrinterStandIn;

/**
 * The ERA client against the printer stand-in on 127.0.0.1.
 */
public class EraClientTest {

    private final UsernamePasswordCredentials admin = new UsernamePasswordCredentials("admin", "secret");
    private final EraClient client = new EraClientJerseyImpl();
    private PrinterStandIn printer;
    private String url;

    @Before
    public void startPrinter() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("era.user", "admin");
        settings.setProperty("era.password", "secret");
        printer = new PrinterStandIn(settings).start();
        url = printer.getHttpUrl();
    }

    @After
    public void stopPrinter() {
        printer.stop();
    }

    @Test
    public void installsListsAndStartsApplications() throws Exception {
        // One PAR file is installed under two application ids.
        client.installApplications(url, par(), Arrays.asList("urn:app:scan", "urn:app:print"), admin);

        Era era = client.getApplications(url, admin);
        assertEquals(2, era.getApplications().getApplication().size());
        // The first listed application must be the first id passed. Its name and version come from
        // the Bundle-Name and Bundle-Version of the PAR manifest.
        EraApplication scan = era.getApplications().getApplication().get(0);
        assertEquals("urn:app:scan", scan.getId());
        assertEquals("Scan to folder", scan.getApplicationInfo().getName());
        assertEquals("2.1.0", scan.getApplicationInfo().getVersion());

        client.startApplication(url, "urn:app:scan", admin);
        assertEquals(ApplicationStatus.ENABLED,
                client.getApplicationInfo(url, "urn:app:scan", admin).getApplication().getApplicationInfo().getStatus());
        // A second start of a running application must throw ApplicationAlreadyStarted.
        try {
            client.startApplication(url, "urn:app:scan", admin);
            fail();
        } catch (ApplicationAlreadyStarted expected) {
        }
    }

    @Test
    public void refusals() throws Exception {
        try {
            // An unknown id must raise ApplicationNotFound.
            client.getApplicationInfo(url, "urn:app:unknown", admin);
            fail();
        } catch (ApplicationNotFound expected) {
        }
        try {
            // The right user with a wrong password must raise EraAuthenticationException.
            client.getApplications(url, new UsernamePasswordCredentials("admin", "wrong"));
            fail();
        } catch (EraAuthenticationException expected) {
        }
    }

    /**
     * A jar that holds only a manifest. The file is deleted when the JVM exits.
     */
    private static File par() throws Exception {
        File par = File.createTempFile("app", ".par");
        par.deleteOnExit();
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue("Bundle-Name", "Scan to folder");
        attributes.putValue("Bundle-Version", "2.1.0");
        new JarOutputStream(new FileOutputStream(par), manifest).close();
        return par;
    }
}
