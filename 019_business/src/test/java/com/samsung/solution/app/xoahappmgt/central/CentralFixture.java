package com.samsung.solution.app.xoahappmgt.central;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.springframework.context.ConfigurableApplicationContext;

import com.samsung.solution.app.xoahappmgt.central.example.XoaHostExample;

import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.solutionplatform.aa.SecurityUtils;
import net.xoaframework.xoacommunication.IXoaSite;
import stubs.lms.LmsStandIn;
import stubs.xoa.XoaHost;

/** The central started once as the example starts it, on the stand-in host with two sites and the LMS stand-in. */
final class CentralFixture {

    /**
     * Copy-on-write because log events may come from the central's own threads while a test reads
     * or clears the list.
     */
    static final List<String> LOG = new CopyOnWriteArrayList<String>();
    static XoaHost host;
    static ConfigurableApplicationContext context;
    static IManagedDomain domain;
    static IXoaSite site1;
    static IXoaSite site2;
    private static Properties settings;

    private CentralFixture() {
    }

    static synchronized void start() throws Exception {
        // With synchronized, this check makes every call after the first, from any test class,
        // return at once.
        if (context != null) {
            return;
        }
        // Set before the central starts; the jobs test expects its event log entries under this
        // user id.
        SecurityUtils.setUserId("admin");
        // Removes what earlier runs left, so first start sees only the two PARs dropped below.
        for (String folder : new String[] { "xoahappmgt", "xoa-host", "pars" }) {
            FileUtils.deleteDirectory(new File(folder));
        }
        // One PAR is dropped into addons and one into autostart before start; the jobs test waits
        // until the first is taken into the repository and the second is installed.
        par(new File("xoahappmgt/addons/addon.par"), "30000_1", "Addon", "1.0");
        par(new File("xoahappmgt/autostart/starter.par"), "30000_2", "Starter", "1.0");
        Logger.getRootLogger().addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                LOG.add(event.getRenderedMessage());
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
        // Set before startHost so the first-start handling of the dropped PARs runs without
        // waiting.
        System.setProperty("xoahappmgt.firststart.delay", "0");
        settings = new Properties();
        settings.setProperty("lms.url", new LmsStandIn(new InetSocketAddress("127.0.0.1", 0), "E305").start().getUrl());
        settings.setProperty("channel.timeout.ms", "10000");
        startHost();
    }

    /** Starts the host and the central on the folders xoa-host and xoahappmgt as they are, as the example starts them. */
    static void startHost() {
        host = new XoaHost(new File("xoa-host"), settings);
        // The example's own start code is used, so the tests run the same wiring as the example.
        context = XoaHostExample.start(host);
        domain = host.addDomain("Domain 1");
        site1 = XoaHostExample.addSite(host, "site-1", domain);
        site2 = XoaHostExample.addSite(host, "site-2", domain);
    }

    @SuppressWarnings("unchecked")
    static <T> T bean(String name) {
        return (T) context.getBean(name);
    }

    /** A PAR of the application, with the nested PARs given as {id, name}. */
    static File par(File file, String id, String name, String version, String[]... nested) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(par(id, name, version, nested));
        }
        return file;
    }

    private static byte[] par(String id, String name, String version, String[]... nested) throws IOException {
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue("Bundle-SymbolicName", id);
        attributes.putValue("Bundle-Name", name);
        attributes.putValue("Bundle-Version", version);
        // The vendor comes from the part of the id before the first underscore: "30000_1" gives
        // "Vendor 30000".
        attributes.putValue("Bundle-Vendor", "Vendor " + id.split("_")[0]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes, manifest)) {
            jar.putNextEntry(new JarEntry("app/" + name + ".txt"));
            jar.write(name.getBytes("UTF-8"));
            // Each nested PAR is stored as site/<id>.par, with the outer version and no nested
            // PARs of its own.
            for (String[] site : nested) {
                jar.putNextEntry(new JarEntry("site/" + site[0] + ".par"));
                jar.write(par(site[0], site[1], version));
            }
        }
        return bytes.toByteArray();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Checks the condition first and then sleeps 100 ms between checks. It throws once a false
        // check comes more than 20 seconds after the start.
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
        }
    }
}
