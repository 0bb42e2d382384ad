/*
 * Holds the SNMP, EWS and local account connection settings as one bean. Each field marked with
 * SerializableProperty maps to a named property key used by the properties repository's loadBean
 * and saveBean. The four changed flags carry no such annotation. GetSnmpSettings fills and masks
 * the bean for display, and SetSnmpSettings reads the flags to decide which stored passwords to
 * restore before saving. Protocol names are kept as plain strings and turned into enum values on
 * demand.
 */
package com.samsung.dpd.sirius.configuration.snmp;

import com.samsung.dpd.sirius.configuration.SerializableProperty;
import com.samsung.dpd.sopapi.snmp.SnmpAuthProtocol;
import com.samsung.dpd.sopapi.snmp.SnmpPrivProtocol;

public class SnmpSettings {
    @SerializableProperty(name = "connection.snmp.timeout")
    private Integer snmpTimeout;
    @SerializableProperty(name = "connection.snmp.retry_count")
    private Integer snmpRetryCount = 5000;

    @SerializableProperty(name = "connection.snmp.community.read")
    private String readCommunity;

    @SerializableProperty(name = "connection.snmp.community.write")
    private String writeCommunity;

    @SerializableProperty(name = "connection.ews.account")
    private String ewsAccount;
    @SerializableProperty(name = "connection.ews.password")
    private String ewsPassword;

    @SerializableProperty(name = "connection.snmp3.contextname")
    private String contextName;
    @SerializableProperty(name = "connection.snmp3.username")
    private String userName;
    @SerializableProperty(name = "connection.snmp3.auth.protocol")
    private String authProtocol;
    @SerializableProperty(name = "connection.snmp3.auth.password")
    private String authPassword;

    @SerializableProperty(name = "connection.snmp3.priv.protocol")
    private String privProtocol;
    @SerializableProperty(name = "connection.snmp3.priv.password")
    private String privPassword;

    @SerializableProperty(name = "connection.local.account")
    public String localAccount;
    @SerializableProperty(name = "connection.local.password")
    public String localPassword;

    @SerializableProperty(name = "connection.snmp3.hexpasswords")
    public Boolean hexPasswords = false;
    
    /**
     * These flags have no SerializableProperty name, so they are outside the property mapping.
     * Each flag is false by default, and a false flag makes SetSnmpSettings restore the matching
     * stored password instead of keeping the submitted one.
     */
    boolean ewsPasswordChanged;
    boolean privPasswordChanged;
    boolean authPasswordChanged;
    boolean localPasswordChanged;

    public Integer getSnmpTimeout() {
        return snmpTimeout;
    }

    public void setSnmpTimeout(Integer snmpTimeout) {
        this.snmpTimeout = snmpTimeout;
    }

    public Integer getSnmpRetryCount() {
        return snmpRetryCount;
    }

    public void setSnmpRetryCount(Integer retryCount) {
        this.snmpRetryCount = retryCount;
    }

    public String getReadCommunity() {
        return readCommunity;
    }

    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }

    public String getEwsAccount() {
        return ewsAccount;
    }

    public void setEwsAccount(String ewsAccount) {
        this.ewsAccount = ewsAccount;
    }

    public String getEwsPassword() {
        return ewsPassword;
    }

    public void setEwsPassword(String ewsPassword) {
        this.ewsPassword = ewsPassword;
    }

    public String getContextName() {
        return contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthProtocol() {
        return authProtocol;
    }
    
    /**
     * Matching is exact and case-sensitive: "MD5" and "SHA" map to their constants, while null,
     * "md5" or any other text gives null.
     */
    public SnmpAuthProtocol getAuthProtocolEnum() {
        if (getAuthProtocol() == null) {
            return null;
        }
        if(getAuthProtocol().equals("MD5")) {
            return SnmpAuthProtocol.MD5;
        } else if (getAuthProtocol().equals("SHA")) {
            return SnmpAuthProtocol.SHA;
        } else {
            return null;
        }
    }

    public void setAuthProtocol(String authMode) {
        this.authProtocol = authMode;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public String getPrivProtocol() {
        return privProtocol;
    }
    
    /**
     * Uses the same exact, case-sensitive matching for DES, DES3, AES128, AES192 and AES256. For
     * example, "AES-128" or "aes128" returns null.
     */
    public SnmpPrivProtocol getPrivProtocolEnum() {
        if (getPrivProtocol() == null) {
            return null;
        }
        if(getPrivProtocol().equals("DES")) {
            return SnmpPrivProtocol.DES;
        } else if (getPrivProtocol().equals("DES3")) {
            return SnmpPrivProtocol.DES3;
        } else if (getPrivProtocol().equals("AES128")) {
            return SnmpPrivProtocol.AES128;
        } else if (getPrivProtocol().equals("AES192")) {
            return SnmpPrivProtocol.AES192;
        } else if (getPrivProtocol().equals("AES256")) {
            return SnmpPrivProtocol.AES256;
        } else {
            return null;
        }
    }

    public void setPrivProtocol(String privMode) {
        this.privProtocol = privMode;
    }


    public String getPrivPassword() {
        return privPassword;
    }

    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }

    public boolean isEwsPasswordChanged() {
        return ewsPasswordChanged;
    }

    public void setEwsPasswordChanged(boolean ewsPasswordChanged) {
        this.ewsPasswordChanged = ewsPasswordChanged;
    }

    public boolean isPrivPasswordChanged() {
        return privPasswordChanged;
    }

    public void setPrivPasswordChanged(boolean privPasswordChanged) {
        this.privPasswordChanged = privPasswordChanged;
    }

    public boolean isAuthPasswordChanged() {
        return authPasswordChanged;
    }

    public void setAuthPasswordChanged(boolean authPasswordChanged) {
        this.authPasswordChanged = authPasswordChanged;
    }

    public String getLocalAccount() {
        return localAccount;
    }

    public void setLocalAccount(String localAccount) {
        this.localAccount = localAccount;
    }

    public String getLocalPassword() {
        return localPassword;
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }
    public boolean isLocalPasswordChanged() {
        return localPasswordChanged;
    }

    public void setLocalPasswordChanged(boolean localPasswordChanged) {
        this.localPasswordChanged = localPasswordChanged;
    }

    /**
     * Returns the wrapper Boolean, so it is null after setHexPasswords(null). getHexPasswords
     * below returns the same field.
     */
    public Boolean isHexPasswords() {
        return hexPasswords;
    }
    
    public void setHexPasswords(Boolean hexPasswords) {
        this.hexPasswords = hexPasswords;
    }
    public Boolean getHexPasswords() {
        return hexPasswords;
    }
    
}
