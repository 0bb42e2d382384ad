package com.samsung.dpd.sirius.runtime;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.LogManager;

import org.apache.commons.io.FileUtils;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The program started in this JVM as start.sh starts it, once for all tests, from a copy of the laid-out target/run
 * in the working directory, with the web server on a free port. The framework runs on lib/*.jar alone, as start.sh
 * gives it, so a library missing there fails the tests; the bundles' classes are not on the test class path:
 * services are called by reflection.
 */
public final class Program {

    /**
     * Stays null until the first start(), which is synchronized, so the program starts once even
     * when tests call it from several threads.
     */
    private static BundleContext context;

    private static int httpPort;

    private Program() {
    }

    public static synchronized BundleContext start() throws Exception {
        if (context == null) {
            // Copies over the working directory, so files the tests wrote there before are
            // overwritten by the laid-out ones.
            FileUtils.copyDirectory(new File("../run"), new File("."));
            // the program's logging as start.sh configures it
            System.setProperty("java.util.logging.config.file", "logging.properties");
            LogManager.getLogManager().readConfiguration();
            // The port is released before it is written to sirius.properties for the program to
            // bind.
            ServerSocket socket = new ServerSocket(0);
            httpPort = socket.getLocalPort();
            socket.close();
            // This replaces the whole of sirius.properties with the port line alone.
            FileUtils.writeStringToFile(new File("sirius.properties"), "http.port=" + httpPort + "\n");
            if (System.getProperty("sirius.db.url") != null) { // another database than db.properties names
                // Appended, so the other settings in db.properties stay.
                FileUtils.writeStringToFile(new File("db.properties"), "com.samsung.dpd.sirius.db.url="
                        + System.getProperty("sirius.db.url") + "\n", true);
            }
            // the framework's class path as start.sh has it, lib/*.jar alone; the tests share its OSGi types
            List<URL> jars = new ArrayList<URL>();
            for (File jar : new File("lib").listFiles()) {
                jars.add(jar.toURI().toURL());
            }
            // The parent loader sees only the platform classes plus org.osgi.framework from the
            // test loader. The framework therefore shares the tests' OSGi types, and the
            // BundleContext cast below works.
            ClassLoader lib = new URLClassLoader(jars.toArray(new URL[jars.size()]),
                    new ClassLoader(ClassLoader.getPlatformClassLoader()) {
                        @Override
                        protected Class<?> findClass(String name) throws ClassNotFoundException {
                            if (name.startsWith("org.osgi.framework.")) {
                                return Program.class.getClassLoader().loadClass(name);
                            }
                            throw new ClassNotFoundException(name);
                        }
                    });
            final Class<?> starter = lib.loadClass("org.eclipse.core.runtime.adaptor.EclipseStarter");
            Map<String, String> properties = new HashMap<String, String>();
            // the framework's jar, where config.ini's osgi.bundles are looked up
            properties.put("osgi.framework", new File("lib/org.eclipse.osgi.jar").toURI().toString());
            // the bundles' parent: the framework's class loader over lib/, as the application class loader of start.sh
            properties.put("osgi.parentClassloader", "fwk");
            // Must be set before startup, which reads these properties.
            starter.getMethod("setInitialProperties", Map.class).invoke(null, properties);
            ClassLoader testLoader = Thread.currentThread().getContextClassLoader();
            // The framework starts with lib as the context class loader; the tests' own loader is
            // restored afterwards, even when startup fails.
            Thread.currentThread().setContextClassLoader(lib);
            try {
                context = (BundleContext) starter.getMethod("startup", String[].class, Runnable.class).invoke(null,
                        new String[] {"-configuration", new File("configuration").getAbsolutePath()}, null);
            } finally {
                Thread.currentThread().setContextClassLoader(testLoader);
            }
            // The tests never stop the framework; it shuts down at JVM exit.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    try {
                        starter.getMethod("shutdown").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return context;
    }

    /** @return the URL of the program's web server for that path */
    public static String url(String path) throws Exception {
        // Makes sure the program runs and httpPort is set.
        start();
        return "http://127.0.0.1:" + httpPort + path;
    }

    public static Bundle bundle(String symbolicName) throws Exception {
        for (Bundle bundle : start().getBundles()) {
            if (symbolicName.equals(bundle.getSymbolicName())) {
                return bundle;
            }
        }
        // Null when no bundle has that symbolic name.
        return null;
    }

    public static Object service(String interfaceName) throws Exception {
        ServiceReference reference = start().getServiceReference(interfaceName);
        // Null when no service is registered under that interface name.
        return reference == null ? null : context.getService(reference);
    }

    /** Calls the public method of that name and number of arguments. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        // The first method with a matching name and argument count wins. Argument types are not
        // compared, so a mismatch surfaces as an exception from invoke.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
