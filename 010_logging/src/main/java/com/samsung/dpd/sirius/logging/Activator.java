/*
 * On bundle start, loads the bundle's logging.properties as defaults, overlays the current system
 * properties and installs the merged set as system properties. It then builds the Spring context
 * with the bundle's class loader, starts the log manager, and publishes the manager and the log
 * repository as OSGi services. A LogHandler on the "userlogger" logger then forwards that logger's
 * records to the manager, and stop detaches the handler before stopping the manager. Both contexts
 * sit in static fields, so the static getters return null until start runs.
 */
package com.samsung.dpd.sirius.logging;

import com.samsung.dpd.sirius.logging.impl.LogHandler;

import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Implementation of {@link BundleActivator} that sets up the logging services from the Spring context.
 */
public class Activator implements BundleActivator {

    private static BundleContext bundleContext;
    private static ApplicationContext applicationContext;

    /** java logging facility */
    private final Logger userLogger = Logger.getLogger("userlogger");
    private LogHandler userLogHandler;

    @Override
    public void start(BundleContext context) throws Exception {

        try {
            Properties defaultProps = new Properties();
            // get default properties at first
            defaultProps.load(context.getBundle().getResource("logging.properties").openStream());

            // set properties by priority from least to most as follows:
            // defaults -> properties from system properties
            defaultProps.putAll(System.getProperties());
            // System values win on shared keys. This must come before the Spring context is built,
            // because LogManagerImpl reads its queue capacity and string expiry time from system
            // properties when its class initializes.
            System.setProperties(defaultProps);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        setBundleContext(context);

        // the context's resources and classes are the bundle's
        ClassLoader oldCl = Thread.currentThread().getContextClassLoader();
        // Spring resolves applicationContext.xml and the bean classes through the thread context
        // loader, and the caller's loader is restored right after.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        setApplicationContext(new ClassPathXmlApplicationContext("applicationContext.xml"));
        Thread.currentThread().setContextClassLoader(oldCl);
        LogRepository logRepository = (LogRepository) getApplicationContext().getBean("logRepository");

        LogManager logManager = (LogManager) getApplicationContext().getBean("logManager");
        logManager.start();

        context.registerService(LogRepository.class.getName(), logRepository, null);
        context.registerService(LogManager.class.getName(), logManager, null);

        userLogHandler = new LogHandler(logManager);
        userLogger.addHandler(userLogHandler);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // The handler is detached first so no new records reach the manager while it drains and
        // stops.
        userLogger.removeHandler(userLogHandler);

        LogManager logManager = (LogManager) getApplicationContext().getBean("logManager");
        logManager.stop();
    }

    private static void setBundleContext(BundleContext bundleContext) {
        Activator.bundleContext = bundleContext;
    }

    public static BundleContext getBundleContext() {
        return bundleContext;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(ApplicationContext applicationContext) {
        Activator.applicationContext = applicationContext;
    }
}
