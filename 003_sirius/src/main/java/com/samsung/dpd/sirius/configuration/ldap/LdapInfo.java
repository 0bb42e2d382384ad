/*
 * Holds one LDAP server's connection and sign-in settings; getUrl derives the connection address
 * from name and port, and ConfigurationManager uses that address both to connect and as the prefix
 * of account uris.
 */
package com.samsung.dpd.sirius.configuration.ldap;

/**
 * LDAP server settings
 */
public class LdapInfo {
    /**
     * ConfigurationManager looks servers up by this id, parsed from the settings string.
     */
    private Long id;
    private String name;
    /**
     * Defaults to 389, the standard LDAP port, for a server created without one.
     */
    private Integer port = 389;
    private String login;
    private String password;
    private boolean passwordChanged;
    /**
     * Chooses the Kerberos bind, which uses realm and kdc, over a simple bind in web sign-in.
     */
    private boolean requireKerberos;
    private String realm;
    private String kdc;
    private String accountField;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the host name of the server
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUrl() {
        return "ldap://" + name + ":" + port;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPasswordChanged() {
        return passwordChanged;
    }

    public void setPasswordChanged(boolean passwordChanged) {
        this.passwordChanged = passwordChanged;
    }

    public boolean isRequireKerberos() {
        return requireKerberos;
    }

    public void setRequireKerberos(boolean requireKerberos) {
        this.requireKerberos = requireKerberos;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getKdc() {
        return kdc;
    }

    public void setKdc(String kdc) {
        this.kdc = kdc;
    }

    /**
     * @return the LDAP attribute that holds the account name
     */
    public String getAccountField() {
        return accountField;
    }

    public void setAccountField(String accountField) {
        this.accountField = accountField;
    }
}
