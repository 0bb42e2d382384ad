/*
 * Separate entry point that shuts down the framework through EclipseStarter, logging before and
 * after.
 */
package com.samsung.dpd.sirius.bootstrap;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

public class ApplicationStopper {
    final static private Logger LOGGER = Logger.getLogger(ApplicationStopper.class.getName());
    
    public static void main(String[] args) {
        try {
            LOGGER.info("Shutting down the application...");
            EclipseStarter.shutdown();
            LOGGER.info("Shut down finished.");
        }
        catch (Exception e) {
            // Logged, not rethrown, so main returns normally.
            LOGGER.log(Level.SEVERE, "Exception during "
                    + "shutdown.", e);
        }
    }
}
