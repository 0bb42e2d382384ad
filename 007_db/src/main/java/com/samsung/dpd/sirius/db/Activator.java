/*
 * Creates one database manager when the bundle's activator is built, registers it as the OSGi
 * service for DbManager at start, and closes its pool at stop.
 */
package com.samsung.dpd.sirius.db;

import com.samsung.dpd.sirius.db.impl.DbManagerImplementation;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    private DbManagerImplementation dbManager = new DbManagerImplementation();

    @Override
    public void start(BundleContext context) throws Exception {
        context.registerService(DbManager.class.getName(), dbManager, null);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        dbManager.close();
    }

}
