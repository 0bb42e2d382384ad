/*
 * SMTP settings; the annotated fields map to "smtp." property keys for the properties repository's
 * saveBean and loadBean. Until loaded, the defaults are no server, port 25, no sender, no
 * authentication and no SSL. passwordChanged and testSend have no annotation, so they are never
 * stored.
 */
package com.samsung.dpd.sirius.configuration.email;

import com.samsung.dpd.sirius.configuration.SerializableProperty;

/**
 * SMTP settings used for notifications and reports; testSend is the address of a test message
 */
public class EmailSettings {
    @SerializableProperty(name = "smtp.server")
    private String server = "";
    /**
     * 25 is the standard SMTP port. EmailUtils unboxes it, so a null port fails there.
     */
    @SerializableProperty(name = "smtp.port")
    private Integer port = 25;
    @SerializableProperty(name = "smtp.fromAddress")
    private String fromAddress = "";
    @SerializableProperty(name = "smtp.requireAuth")
    private Boolean requireAuth = false;
    /**
     * No default, so login and password stay null until loaded or set; EmailUtils hands them to
     * its authenticator as they are.
     */
    @SerializableProperty(name = "smtp.login")
    private String login;
    @SerializableProperty(name = "smtp.password")
    private String password;
    @SerializableProperty(name = "smtp.useSsl")
    private Boolean useSsl = false;

    /**
     * Not annotated, so saveBean never stores it; it only travels with the bean.
     */
    private boolean passwordChanged;
    private String testSend;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    /**
     * isRequireAuth and getRequireAuth read the same field and can return null; EmailUtils treats
     * null the same as false.
     */
    public Boolean isRequireAuth() {
        return requireAuth;
    }

    public Boolean getRequireAuth() {
        return requireAuth;
    }

    public void setRequireAuth(Boolean requireAuth) {
        this.requireAuth = requireAuth;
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

    public Boolean isUseSsl() {
        return useSsl;
    }

    public Boolean getUseSsl() {
        return useSsl;
    }

    public void setUseSsl(Boolean useSsl) {
        this.useSsl = useSsl;
    }

    public boolean isPasswordChanged() {
        return passwordChanged;
    }

    public void setPasswordChanged(boolean passwordChanged) {
        this.passwordChanged = passwordChanged;
    }

    public String getTestSend() {
        return testSend;
    }

    public void setTestSend(String testSend) {
        this.testSend = testSend;
    }
}
