/*
 * Owns one c3p0 connection pool configured from a properties file and keeps each bundle's schema
 * at the version its descriptor asks for. The constructor reads the DBMS name, URL and
 * credentials, and the DBMS name picks both the JDBC driver and the set of upgrade scripts.
 * setSchema reads the schema's stored version from the SIRIUSDB table, creating that table when
 * the lookup fails. It then repeatedly picks the step from that version with the highest target,
 * runs its SQL files, records the new version and commits, until the descriptor's version is
 * reached.
 */
package com.samsung.dpd.sirius.db.impl;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.samsung.dpd.sirius.db.DbManager;
import com.samsung.dpd.sirius.db.SchemaDescriptor;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;

/**
 * Implementation of database management.
 */
public class DbManagerImplementation implements DbManager {

    /**
     * Relative path, so it is resolved against the process working directory; if it cannot be
     * opened the built-in defaults are kept.
     */
    private static final String PROPERTIES_FILE = "db.properties";


    /**
     * VALUE is text and is parsed with Integer.decode, so a stored "3" reads as version 3.
     */
    private static final String SQL_GET_VERSION = "select value from SIRIUSDB " +
            "where PROPERTY='schemaversion' and SCHEMA_NAME=?";

    /**
     * Shared by all schemas; rows are keyed by schema name and property, with the version under
     * the property 'schemaversion'.
     */
    private static final String SQL_CREATE_TABLE = "create table SIRIUSDB (SCHEMA_NAME varchar(128), " +
            "PROPERTY varchar(256), VALUE varchar(256))";

    private static final String SQL_INSERT_SCHEMA_VERSION = "insert into SIRIUSDB values (?, 'schemaversion', ?)";

    private static final String SQL_VERSION_UPDATE = "update SIRIUSDB set VALUE=? " +
            "where SCHEMA_NAME=? and PROPERTY='schemaversion'";

    /**
     * Created only for postgresql, and only in the same step that creates SIRIUSDB; its minimum
     * value is 1000.
     */
    private static final String SQL_POSTGRESQL_CREATE_SEQUENCE = "create sequence hibernate_sequence minvalue 1000";

    private static final Logger logger = Logger.getLogger(DbManagerImplementation.class.getName());

    /**
     * Keys are the accepted dbms names; the same name also selects the script list in setSchema.
     */
    private final Map<String, String> drivers = new HashMap() {{
        put("derby", "org.apache.derby.jdbc.EmbeddedDriver");
        put("hsqldb", "org.hsqldb.jdbcDriver");
        put("h2", "org.h2.Driver");
        put("postgresql", "org.postgresql.Driver");
        put("mssql", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
        put("mysql", "com.mysql.jdbc.Driver");
        put("oracle", "oracle.jdbc.OracleDriver");
    }};

    private ComboPooledDataSource dataSource = null;

    /**
     * Kept when the file is unreadable or lacks the dbms key; also used to choose the extra
     * sequence and the script set.
     */
    private String dbms = "postgresql";

    public DbManagerImplementation() {
        // These defaults remain only for keys the file does not set; username and password are
        // taken from the file whenever it loads, even as null when their keys are absent.
        String url = "jdbc:postgresql://localhost:5432/database";
        String username = "sa";
        String password = "";

        // load properties
        FileInputStream is = null;
        try {
            Properties props = new Properties();
            is = new FileInputStream(PROPERTIES_FILE);
            props.load(is);

            is.close();

            if (props.containsKey("com.samsung.dpd.sirius.db.dbms")) {
                dbms = props.getProperty("com.samsung.dpd.sirius.db.dbms");
            }
            if (props.containsKey("com.samsung.dpd.sirius.db.url")) {
                url = props.getProperty("com.samsung.dpd.sirius.db.url");
            }

            username = props.getProperty("com.samsung.dpd.sirius.db.username");
            password = props.getProperty("com.samsung.dpd.sirius.db.password");
        } catch (IOException e) {
            // Closes the stream when reading failed after it was opened; if opening failed, is is
            // still null.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                // do nothing here
            }
        }

        try {
            // The pool is built whether or not the properties file was read.
            ComboPooledDataSource ds = new ComboPooledDataSource();
            ds.setDriverClass(drivers.get(dbms));
            ds.setJdbcUrl(url);
            ds.setUser(username);
            ds.setPassword(password);
            dataSource = ds;
        } catch (PropertyVetoException e) {
            // Turned into an unchecked exception, so constructing the manager, and with it the
            // Activator, fails.
            throw new RuntimeException(e);
        }
    }

    public void close() {
        // Called when the bundle stops; closes the whole pool.
        dataSource.close();
    }


    @Override
    public Connection getConnection() throws SQLException {
        // Each call borrows a pooled connection, and closing it returns it to the pool.
        return dataSource.getConnection();
    }

    /**
     * Returns the stored version, or 0 when no row exists or the lookup fails; after a failure it
     * tries to create SIRIUSDB, so the caller starts from the version-0 scripts.
     */
    private int getCurrentSchemaVersion(Connection connection, String schemaName) {
        int currentSchemaVersion = 0;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;

        try {
            preparedStatement = connection.prepareStatement(SQL_GET_VERSION);
            preparedStatement.setString(1, schemaName);

            rs = preparedStatement.executeQuery();
            // Only the first matching row is read; with no row the version stays 0.
            if (rs.next()) {
                String decodeVersion = rs.getString(1);
                // A non-numeric stored value throws NumberFormatException, which is not caught
                // here or in setSchema.
                currentSchemaVersion = Integer.decode(decodeVersion);
            }
        } catch (SQLException e) {

            // if can't find version table try to create new table
            logger.log(Level.WARNING, "DB is not detected(" + e.getMessage() + "), tying to create new");

            // The failed query is rolled back first because some databases, such as PostgreSQL,
            // reject further statements in a transaction after an error.
            try {
                connection.rollback();
                connection.setAutoCommit(false);

                Statement statement = null;
                try {
                    statement = connection.createStatement();
                    // If the table already exists this fails, the catch below rolls back, and 0 is
                    // still returned.
                    statement.execute(SQL_CREATE_TABLE);
                    if (dbms.equals("postgresql")) {
                        statement.execute(SQL_POSTGRESQL_CREATE_SEQUENCE);
                    }
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }

                // Committed before any script runs, so the table and sequence survive a later
                // failed upgrade step.
                connection.commit();
                connection.setAutoCommit(false);
            } catch (SQLException e2) {
                // Creation failures are only logged; the method still returns 0.
                try {
                    logger.log(Level.WARNING, "Error occured while creating table for schema versions", e2);
                    connection.rollback();
                    connection.setAutoCommit(false);
                } catch (SQLException e3) {
                    logger.log(Level.SEVERE, "Problems with database connection", e3);
                }
            }

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Problems with database connection", e);
            } finally {
                // Nested so the statement is closed even when closing the result set throws.
                try {
                    if (preparedStatement != null) {
                        preparedStatement.close();
                    }
                } catch (SQLException e) {
                    logger.log(Level.SEVERE, "Problems with database connection", e);
                }
            }
        }

        return currentSchemaVersion;
    }

    /**
     * Advances the schema one step per loop pass and commits after each pass, so steps finished
     * before a failure stay applied. Synchronized so upgrades through this manager run one at a
     * time. SQL and I/O failures are rethrown as RuntimeException, and the statements and
     * connection are closed in finally.
     */
    @Override
    public synchronized void setSchema(SchemaDescriptor schemaDescriptor, Bundle bundle) {
        Connection connection = null;
        Statement statement = null;
        PreparedStatement updateStatement = null;
        try {
            connection = getConnection();
            // Manual commit, so each step's work is committed at the end of its pass.
            connection.setAutoCommit(false);

            int currentSchemaVersion = getCurrentSchemaVersion(connection, schemaDescriptor.getSchemaName());

            statement = connection.createStatement();

            // Stops only on an exact match; every pass needs a script starting at the current
            // version, otherwise it throws below.
            while (currentSchemaVersion != schemaDescriptor.getSchemaVersion()) {
                // Need to find script to update current state to next state

                SchemaDescriptor.SchemaScriptDescription bestFound = null;

                // Scripts are grouped by dbms name, so only the set written for the configured
                // database is searched.
                List<SchemaDescriptor.SchemaScriptDescription> scripts =
                        (List<SchemaDescriptor.SchemaScriptDescription>) (List) schemaDescriptor.getScripts().get(dbms);
                // Among scripts starting at the current version, the highest target wins: from 1
                // with 1->2, 1->3 and 2->3 present, 1->3 is chosen and one pass reaches 3.
                for (SchemaDescriptor.SchemaScriptDescription currentDecription: scripts) {
                    if (currentDecription.getSourceVersion() == currentSchemaVersion) {
                        if (bestFound == null ||
                                bestFound.getTargetVersion() < currentDecription.getTargetVersion()) {
                            bestFound = currentDecription;
                        }
                    }
                }


                // With no step from the current version the upgrade stops; steps already committed
                // stay.
                if (bestFound == null) {
                    throw new RuntimeException("Can't find script to update schema: " +  schemaDescriptor.getSchemaName() +
                            " from version: " + currentSchemaVersion);
                } else {
                    Logger.getLogger(getClass().getName()).info("Updating schema: " + schemaDescriptor.getSchemaName() + " " +
                            bestFound.getSourceVersion() + " -> " + bestFound.getTargetVersion());
                }

                // run script and update version number
                for (String scriptFile: bestFound.getScriptFiles()) {
                    logger.fine("Reading scriptFile: " + scriptFile);
                    // Script paths are resolved in the bundle that owns the schema, not in this
                    // one.
                    URL url = bundle.getResource(scriptFile);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF8"));
                    String currentLine;
                    StringBuilder sqlCommandBuilder = new StringBuilder();
                    while ((currentLine = reader.readLine()) != null) {
                        if (currentLine.isEmpty()) {
                            continue;
                        }

                        // Strips a UTF-8 byte order mark before trimming, so the first line of
                        // such a file is not misread.
                        if (currentLine.charAt(0) == '\ufeff') {
                            currentLine = currentLine.substring(1);
                        }

                        currentLine = currentLine.trim();

                        // Only whole-line comments starting with -- are skipped; a trailing --
                        // after SQL stays in the command.
                        if (currentLine.isEmpty() || currentLine.startsWith("--")) {
                            continue;
                        }

                        // Lines are joined with single spaces until one ends in a semicolon:
                        // "create table T (" and "id int);" become "create table T ( id int)".
                        sqlCommandBuilder.append(currentLine);
                        if (sqlCommandBuilder.charAt(sqlCommandBuilder.length() - 1) != ';') {
                            sqlCommandBuilder.append(" ");
                            continue;
                        }

                        // The closing semicolon is cut off; a semicolon inside a line does not
                        // split the command.
                        String sqlCommand = sqlCommandBuilder.substring(0, sqlCommandBuilder.length() - 1);
                        logger.fine(sqlCommand);

                        statement.execute(sqlCommand);

                        sqlCommandBuilder.setLength(0);
                    }

                    // Checked only with assertions enabled; text after the last semicolon is
                    // otherwise never executed.
                    assert(sqlCommandBuilder.length() == 0);
                    reader.close();
                }


                // Version 0 means no row exists for this schema yet, so the first step inserts it
                // and later steps update it.
                if (currentSchemaVersion == 0) {
                    PreparedStatement preparedStatement = connection.prepareStatement(SQL_INSERT_SCHEMA_VERSION);
                    preparedStatement.setString(1, schemaDescriptor.getSchemaName());
                    preparedStatement.setInt(2, bestFound.getTargetVersion());
                    preparedStatement.execute();
                    preparedStatement.close();
                } else {
                    // Prepared on the first update and reused in later passes.
                    if (updateStatement == null) {
                        updateStatement = connection.prepareStatement(SQL_VERSION_UPDATE);
                    }

                    updateStatement.setInt(1, bestFound.getTargetVersion());
                    updateStatement.setString(2, schemaDescriptor.getSchemaName());
                    updateStatement.execute();
                }


                // Moves the loop to the chosen target; after 1->3 with descriptor version 3 the
                // loop ends.
                currentSchemaVersion = bestFound.getTargetVersion();
                // Commits the step's statements together with its version record.
                connection.commit();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (updateStatement != null) {
                    updateStatement.close();
                }
                if (statement != null) {
                    statement.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                // do nothing
            }
        }
    }

    @Override
    public String getDbms() {
        // Returns the configured name, not a name read from the connected database.
        return dbms;
    }
}
