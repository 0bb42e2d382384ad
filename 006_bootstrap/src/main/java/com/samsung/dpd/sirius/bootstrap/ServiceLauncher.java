package com.samsung.dpd.sirius.bootstrap;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Runs the program as a service: starts Equinox in this JVM with the given arguments and keeps it running; when the
 * JVM is asked to end, {@link ApplicationStopper} shuts the framework down.
 */
public class ServiceLauncher {

    public static void main(String[] args) throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                ApplicationStopper.main(new String[0]);
            }
        });
        EclipseStarter.startup(args, null);
        while (EclipseStarter.isRunning()) {
            Thread.sleep(1000);
        }
    }
}
