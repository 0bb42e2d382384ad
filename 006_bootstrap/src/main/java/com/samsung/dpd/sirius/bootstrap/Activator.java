/*
 * Records the framework context in a static field on start, then installs and starts a bundle read
 * from a jar on disk; stop does nothing.
 */
package com.samsung.dpd.sirius.bootstrap;

import java.io.FileInputStream;
import java.io.InputStream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    /**
     * Static so other classes can reach it through getBundleContext; null until start runs.
     */
    private static BundleContext bundleContext;

    public void start(BundleContext context) throws Exception {
        Activator.setBundleContext(context);
        InputStream stream = null;
        try {
            // Relative to the process working directory; a missing file throws, so start fails.
            stream = new FileInputStream("./plugins/coreplugin/plugin.jar");
            Bundle installed = context.installBundle("com.samsung.dpd.sirius.plugin", stream);
            installed.start();
        }
        finally {
            // Null only when opening the file failed.
            if (stream != null) {
                stream.close();
            }
        }
        
    }

    public void stop(BundleContext context) throws Exception {
    }

    public static BundleContext getBundleContext() {
        return Activator.bundleContext;
    }

    public static void setBundleContext(BundleContext bundleContext) {
        Activator.bundleContext = bundleContext;
    }

}
