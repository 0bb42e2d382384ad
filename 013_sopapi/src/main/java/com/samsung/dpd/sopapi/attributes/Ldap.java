/*
 * Records LDAP service settings: an on/off value, a clear-properties state, a run of Integer
 * settings and one String, with value equality across all eleven fields. equals and hashCode cover
 * the same set of fields, so instances built separately from the same data match as map keys or
 * set members. The class checks nothing on input; all fields start as null, and each setter simply
 * replaces its field.
 */
package com.samsung.dpd.sopapi.attributes;

public class Ldap {
    /**
     * Some constants are spelled differently from those in FaxService.ClearProperties (IN_PROGRESS
     * and CLEAR_SERVERS here), so a name read for one type may not resolve with valueOf on the
     * other and throws IllegalArgumentException.
     */
    public enum ClearProperties { OTHER, UNKNOWN, NOT_SUPPORTED, IDLE, IN_PROGRESS, CLEAR_GENERAL, CLEAR_SERVERS, CLEAR_ALL }

    private Enabled enable;
    private ClearProperties clearProperties;
    /**
     * Integer rather than int, so null marks an unset value, and unboxing a null throws
     * NullPointerException.
     */
    private Integer maxLdapServer;
    private Integer serverUriSupport;
    private Integer serverRootDirectorySupport;
    private Integer serverAuthenticationTypeSupport;
    private Integer serverLoginNameSupport;
    private Integer serverPasswordSupport;
    private Integer serverConnectionTimeoutSupport;
    private Integer serverMaxSearchResultsSupport;
    /**
     * This is the only String among the settings, and it is compared with String.equals, so case
     * and spacing must match exactly for two instances to be equal.
     */
    private String serverSearchTypeSupport;

    public Enabled getEnable() {
        return enable;
    }

    public void setEnable(Enabled enable) {
        this.enable = enable;
    }

    public ClearProperties getClearProperties() {
        return clearProperties;
    }

    public void setClearProperties(ClearProperties clearProperties) {
        this.clearProperties = clearProperties;
    }

    public Integer getMaxLdapServer() {
        return maxLdapServer;
    }

    public void setMaxLdapServer(Integer maxLdapServer) {
        this.maxLdapServer = maxLdapServer;
    }

    public Integer getServerUriSupport() {
        return serverUriSupport;
    }

    public void setServerUriSupport(Integer serverUriSupport) {
        this.serverUriSupport = serverUriSupport;
    }

    public Integer getServerRootDirectorySupport() {
        return serverRootDirectorySupport;
    }

    public void setServerRootDirectorySupport(Integer serverRootDirectorySupport) {
        this.serverRootDirectorySupport = serverRootDirectorySupport;
    }

    public Integer getServerAuthenticationTypeSupport() {
        return serverAuthenticationTypeSupport;
    }

    public void setServerAuthenticationTypeSupport(Integer serverAuthenticationTypeSupport) {
        this.serverAuthenticationTypeSupport = serverAuthenticationTypeSupport;
    }

    public Integer getServerLoginNameSupport() {
        return serverLoginNameSupport;
    }

    public void setServerLoginNameSupport(Integer serverLoginNameSupport) {
        this.serverLoginNameSupport = serverLoginNameSupport;
    }

    public Integer getServerPasswordSupport() {
        return serverPasswordSupport;
    }

    public void setServerPasswordSupport(Integer serverPasswordSupport) {
        this.serverPasswordSupport = serverPasswordSupport;
    }

    public Integer getServerConnectionTimeoutSupport() {
        return serverConnectionTimeoutSupport;
    }

    public void setServerConnectionTimeoutSupport(Integer serverConnectionTimeoutSupport) {
        this.serverConnectionTimeoutSupport = serverConnectionTimeoutSupport;
    }

    public Integer getServerMaxSearchResultsSupport() {
        return serverMaxSearchResultsSupport;
    }

    public void setServerMaxSearchResultsSupport(Integer serverMaxSearchResultsSupport) {
        this.serverMaxSearchResultsSupport = serverMaxSearchResultsSupport;
    }

    public String getServerSearchTypeSupport() {
        return serverSearchTypeSupport;
    }

    public void setServerSearchTypeSupport(String serverSearchTypeSupport) {
        this.serverSearchTypeSupport = serverSearchTypeSupport;
    }

    /**
     * instanceof admits subclass instances, which then match a plain Ldap on these eleven fields
     * alone, ignoring anything the subclass adds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Ldap)) return false;

        Ldap ldap = (Ldap) o;

        // The two leading checks use != on clearProperties and enable, which compares references;
        // that is exact for enum constants, and it treats two nulls as equal.
        if (clearProperties != ldap.clearProperties) return false;
        if (enable != ldap.enable) return false;
        // Integer fields use equals with a null guard: 5 and 5 boxed separately match, null
        // matches only null, and 5 against null returns false.
        if (maxLdapServer != null ? !maxLdapServer.equals(ldap.maxLdapServer) : ldap.maxLdapServer != null)
            return false;
        if (serverAuthenticationTypeSupport != null ? !serverAuthenticationTypeSupport.equals(ldap.serverAuthenticationTypeSupport) : ldap.serverAuthenticationTypeSupport != null)
            return false;
        if (serverConnectionTimeoutSupport != null ? !serverConnectionTimeoutSupport.equals(ldap.serverConnectionTimeoutSupport) : ldap.serverConnectionTimeoutSupport != null)
            return false;
        if (serverLoginNameSupport != null ? !serverLoginNameSupport.equals(ldap.serverLoginNameSupport) : ldap.serverLoginNameSupport != null)
            return false;
        if (serverMaxSearchResultsSupport != null ? !serverMaxSearchResultsSupport.equals(ldap.serverMaxSearchResultsSupport) : ldap.serverMaxSearchResultsSupport != null)
            return false;
        if (serverPasswordSupport != null ? !serverPasswordSupport.equals(ldap.serverPasswordSupport) : ldap.serverPasswordSupport != null)
            return false;
        if (serverRootDirectorySupport != null ? !serverRootDirectorySupport.equals(ldap.serverRootDirectorySupport) : ldap.serverRootDirectorySupport != null)
            return false;
        if (serverSearchTypeSupport != null ? !serverSearchTypeSupport.equals(ldap.serverSearchTypeSupport) : ldap.serverSearchTypeSupport != null)
            return false;
        if (serverUriSupport != null ? !serverUriSupport.equals(ldap.serverUriSupport) : ldap.serverUriSupport != null)
            return false;

        return true;
    }

    /**
     * Starts from enable's hash, or 0 if it is null, then for each later field multiplies by 31
     * and adds that field's hash, or 0. With every field null the result is 0. With only
     * maxLdapServer set to 1, the result is 1 times 31 to the eighth power, which overflows int
     * and wraps. clearProperties is an enum whose hash is identity-based, so results can differ
     * between JVM runs.
     */
    @Override
    public int hashCode() {
        int result = enable != null ? enable.hashCode() : 0;
        result = 31 * result + (clearProperties != null ? clearProperties.hashCode() : 0);
        result = 31 * result + (maxLdapServer != null ? maxLdapServer.hashCode() : 0);
        result = 31 * result + (serverUriSupport != null ? serverUriSupport.hashCode() : 0);
        result = 31 * result + (serverRootDirectorySupport != null ? serverRootDirectorySupport.hashCode() : 0);
        result = 31 * result + (serverAuthenticationTypeSupport != null ? serverAuthenticationTypeSupport.hashCode() : 0);
        result = 31 * result + (serverLoginNameSupport != null ? serverLoginNameSupport.hashCode() : 0);
        result = 31 * result + (serverPasswordSupport != null ? serverPasswordSupport.hashCode() : 0);
        result = 31 * result + (serverConnectionTimeoutSupport != null ? serverConnectionTimeoutSupport.hashCode() : 0);
        result = 31 * result + (serverMaxSearchResultsSupport != null ? serverMaxSearchResultsSupport.hashCode() : 0);
        result = 31 * result + (serverSearchTypeSupport != null ? serverSearchTypeSupport.hashCode() : 0);
        return result;
    }
}
