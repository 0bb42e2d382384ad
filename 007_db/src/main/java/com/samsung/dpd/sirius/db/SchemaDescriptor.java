package com.samsung.dpd.sirius.db;

import java.util.List;
import java.util.Map;

/**
 * Describes the database schema of a bundle: its name, the version the bundle needs and, per dbms, the scripts that
 * upgrade the schema from one version to another. Script files are resources of the bundle that uses the schema.
 */
public class SchemaDescriptor {

    /**
     * Scripts that upgrade a schema from the source version to the target version.
     */
    public static class SchemaScriptDescription {

        private int sourceVersion;

        private int targetVersion;

        private List<String> scriptFiles;

        public int getSourceVersion() {
            return sourceVersion;
        }

        public void setSourceVersion(int sourceVersion) {
            this.sourceVersion = sourceVersion;
        }

        public int getTargetVersion() {
            return targetVersion;
        }

        public void setTargetVersion(int targetVersion) {
            this.targetVersion = targetVersion;
        }

        public List<String> getScriptFiles() {
            return scriptFiles;
        }

        public void setScriptFiles(List<String> scriptFiles) {
            this.scriptFiles = scriptFiles;
        }
    }

    private String schemaName;

    private int schemaVersion;

    private Map<String, List<SchemaScriptDescription>> scripts;

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(int schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /**
     * @return the upgrade scripts of each dbms, keyed by the dbms name of {@link DbManager#getDbms()}
     */
    public Map<String, List<SchemaScriptDescription>> getScripts() {
        return scripts;
    }

    public void setScripts(Map<String, List<SchemaScriptDescription>> scripts) {
        this.scripts = scripts;
    }
}
