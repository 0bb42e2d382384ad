package com.samsung.dpd.sirius.db;

import java.sql.Connection;
import java.sql.SQLException;

import org.osgi.framework.Bundle;

/**
 * Interface for database management.
 */
public interface DbManager {
    /**
     * Return connection to database.
     * @return Connection
     * @throws SQLException
     */
    public Connection getConnection() throws SQLException;

    /**
     * Setup schema for required bundle.
     *
     * If version of schema does not changed method
     * does nothing else schema is upgraded by
     * executing additional scripts.
     *
     * @param schemaDescriptor descriptor from schema.
     * @param bundle Bundle that is using schema.
     */
    public void setSchema(SchemaDescriptor schemaDescriptor, Bundle bundle);

    /**
     * Returns the configured database type key, which also selects the schema scripts to run.
     */
    public String getDbms();
}
