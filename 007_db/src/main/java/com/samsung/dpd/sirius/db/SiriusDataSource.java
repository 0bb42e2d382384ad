/*
 * Hands out JDBC connections for one bundle by looking up the registered DbManager service on each
 * call and releasing the reference afterwards. The bundle context and schema descriptor must be
 * set before any call. The first call whose schema setup succeeds marks the data source as
 * connected, so later calls only borrow a connection.
 */
package com.samsung.dpd.sirius.db;

import com.samsung.dpd.sirius.db.impl.SiriusBaseDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Connects to database.
 */
public class SiriusDataSource extends SiriusBaseDataSource {

    private BundleContext bundleContext;

    private SchemaDescriptor schemaDescriptor;

    /**
     * Set only after setSchema returns without throwing, so a failed upgrade is tried again on the
     * next call.
     */
    private boolean connected = false;

    public synchronized void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    public synchronized void setSchemaDescriptor(SchemaDescriptor schemaDescriptor) {
        this.schemaDescriptor = schemaDescriptor;
    }


    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // The given credentials are ignored; the manager's own configuration supplies them.
        return getConnection();
    }

    @Override
    public synchronized Connection getConnection() throws SQLException {

        ServiceReference ref = bundleContext.getServiceReference(DbManager.class.getName());
        DbManager manager = (DbManager) bundleContext.getService(ref);

        try {
            if (!connected) {
                manager.setSchema(schemaDescriptor, bundleContext.getBundle());
                connected = true;
            }

            return manager.getConnection();
        } finally {
            // Runs on both the normal and the throwing path, so the service reference is always
            // released here.
            bundleContext.ungetService(ref);
        }
    }


    /**
     * Return database management system type.
     *
     * Allowed values:
     * * derby
     * * hsqldb
     * * h2
     * * postgresql
     * * mssql
     * * mysql
     * * oracle
     *
     * @return string with database type.
     */
    public synchronized String getDbms() {
        ServiceReference ref = bundleContext.getServiceReference(DbManager.class.getName());
        DbManager manager = (DbManager) bundleContext.getService(ref);

        String dbms = manager.getDbms();
        bundleContext.ungetService(ref);
        return dbms;
    }
}
