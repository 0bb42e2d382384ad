/*
 * Holds one FTP destination entry, with connection, login and file-placement settings as nullable
 * fields, and gives it value equality. equals and hashCode cover the same eleven fields, so two
 * entries built separately with the same values match in hash-based collections. Every field has a
 * setter, so changing a field after the object is placed in a HashSet, or used as a HashMap key,
 * changes its hash and leaves it unfindable there.
 */
package com.samsung.dpd.sopapi.attributes;

public class FtpServer {
    public enum FileExistMode { OVERWRITE, CANCEL, RENAME }

    /**
     * index takes part in equality like every other field, so two entries that differ only in
     * index are not equal.
     */
    private Integer index;
    private String alias;
    private String uri;
    private Integer port;
    private Enabled enableAnonymous;
    private String loginName;
    private String loginPassword;
    private Integer connectionTimeout;
    private String fileDirectory;
    private String fileName;
    private FileExistMode fileExistMode;

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Enabled getEnableAnonymous() {
        return enableAnonymous;
    }

    public void setEnableAnonymous(Enabled enableAnonymous) {
        this.enableAnonymous = enableAnonymous;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(Integer connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    public void setFileDirectory(String fileDirectory) {
        this.fileDirectory = fileDirectory;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public FileExistMode getFileExistMode() {
        return fileExistMode;
    }

    public void setFileExistMode(FileExistMode fileExistMode) {
        this.fileExistMode = fileExistMode;
    }

    /**
     * Uses instanceof, so a subclass instance with the same eleven field values is equal to a
     * plain FtpServer. For each field, the pair must be both null or equal, and the first mismatch
     * returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FtpServer)) return false;

        FtpServer ftpServer = (FtpServer) o;

        // Strings and Integers are compared with equals, so values match by content. An Integer
        // such as 2100 that is boxed twice can be two separate objects, which == would report as
        // different.
        if (alias != null ? !alias.equals(ftpServer.alias) : ftpServer.alias != null) return false;
        if (connectionTimeout != null ? !connectionTimeout.equals(ftpServer.connectionTimeout) : ftpServer.connectionTimeout != null)
            return false;
        // enableAnonymous and fileExistMode are compared with !=, that is, by reference, and two
        // nulls count as a match.
        if (enableAnonymous != ftpServer.enableAnonymous) return false;
        if (fileDirectory != null ? !fileDirectory.equals(ftpServer.fileDirectory) : ftpServer.fileDirectory != null)
            return false;
        if (fileExistMode != ftpServer.fileExistMode) return false;
        if (fileName != null ? !fileName.equals(ftpServer.fileName) : ftpServer.fileName != null) return false;
        if (index != null ? !index.equals(ftpServer.index) : ftpServer.index != null) return false;
        if (loginName != null ? !loginName.equals(ftpServer.loginName) : ftpServer.loginName != null) return false;
        if (loginPassword != null ? !loginPassword.equals(ftpServer.loginPassword) : ftpServer.loginPassword != null)
            return false;
        if (port != null ? !port.equals(ftpServer.port) : ftpServer.port != null) return false;
        if (uri != null ? !uri.equals(ftpServer.uri) : ftpServer.uri != null) return false;

        return true;
    }

    /**
     * Folds in each field with the pattern 31 times the previous result plus the field's hash,
     * using 0 for null, over the same fields that equals checks. With every field null the result
     * is 0, and int arithmetic wraps silently on overflow. An enum's hash code comes from Object
     * identity, so the value can differ between JVM runs and should not be stored.
     */
    @Override
    public int hashCode() {
        int result = index != null ? index.hashCode() : 0;
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + (port != null ? port.hashCode() : 0);
        result = 31 * result + (enableAnonymous != null ? enableAnonymous.hashCode() : 0);
        result = 31 * result + (loginName != null ? loginName.hashCode() : 0);
        result = 31 * result + (loginPassword != null ? loginPassword.hashCode() : 0);
        result = 31 * result + (connectionTimeout != null ? connectionTimeout.hashCode() : 0);
        result = 31 * result + (fileDirectory != null ? fileDirectory.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (fileExistMode != null ? fileExistMode.hashCode() : 0);
        return result;
    }
}
