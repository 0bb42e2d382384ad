package com.samsung.dpd.sirius.configuration.http;

import com.samsung.dpd.sirius.configuration.SerializableProperty;

/**
 * Web server settings: ports, HTTPS and how users sign in ("digest": local accounts, "basic": accounts of an LDAP
 * server, "ntlm": accounts of a Windows domain). The port and HTTPS keys are those the web server reads at start from
 * sirius.properties, where the properties repository mirrors them.
 */
public class HttpSettings {
    @SerializableProperty(name = "http.port")
    private Integer httpPort = 8080;

    @SerializableProperty(name = "http.ssl.port")
    private Integer httpsPort = 8443;

    @SerializableProperty(name = "http.ssl.enabled")
    private Boolean enableSsl = false;

    @SerializableProperty(name = "http.authentication.type")
    private String authenticationType = "digest";

    @SerializableProperty(name = "http.authentication.domain")
    private String domainName;

    @SerializableProperty(name = "http.authentication.domaincontroller")
    private String domainServerName;

    @SerializableProperty(name = "http.authentication.ldapserver")
    private String ldapServerId;

    public Integer getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(Integer httpPort) {
        this.httpPort = httpPort;
    }

    public Integer getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(Integer httpsPort) {
        this.httpsPort = httpsPort;
    }

    public Boolean getEnableSsl() {
        return enableSsl;
    }

    public void setEnableSsl(Boolean enableSsl) {
        this.enableSsl = enableSsl;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainServerName() {
        return domainServerName;
    }

    public void setDomainServerName(String domainServerName) {
        this.domainServerName = domainServerName;
    }

    public String getLdapServerId() {
        return ldapServerId;
    }

    public void setLdapServerId(String ldapServerId) {
        this.ldapServerId = ldapServerId;
    }
}
