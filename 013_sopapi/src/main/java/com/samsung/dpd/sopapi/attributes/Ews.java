/*
 * Holds a group of on/off switches, login credentials, ports and TLS certificate details as a
 * mutable bean. Each private field has a plain getter and setter, and nothing validates or links
 * the values, so they can be set in any order and in any combination. Every field is a reference
 * type and starts as null, which equals and hashCode both treat as a value of its own. The two
 * overrides compare instances by content, which lets them serve as keys in hash-based collections.
 */
package com.samsung.dpd.sopapi.attributes;

public class Ews {
    /**
     * The Enabled fields are compared by reference with != in equals, so two instances match on
     * one of these only when both hold the very same Enabled object or both hold null.
     */
    private Enabled enable;
    private Enabled enableConfigurationRead;
    private Enabled enableConfigurationWrite;
    private Enabled enablePassword;
    private String loginName;
    private String password;
    /**
     * Ports and the ...Support fields are Integer rather than int, so an unset value stays null;
     * unboxing a null getter result into an int throws NullPointerException.
     */
    private Integer port;
    private Enabled enableSecureTls;
    private Integer secureTlsPort;
    /**
     * This field can hold one of three constants or null; equals keeps null apart from
     * NOT_SUPPORTED, so an unset value does not match an explicit NOT_SUPPORTED.
     */
    private TlsCecrtificateValid tlsCecrtificateValid;
    private String tlsCertificateUri;
    private String tlsCertificateHash;
    private String tlsPublicKey;
    /**
     * The five ...Support fields have no range check, so negatives, zero and null are all stored
     * exactly as given.
     */
    private Integer loginNameSupport;
    private Integer loginPasswordSupport;
    private Integer secureTlsCertificateUriSupport;
    private Integer secureTlsCertificateHashSupport;
    private Integer secureTlsPublicKeySupport;

    /**
     * Compared with != in equals, which is exact here because each enum constant is a single
     * instance.
     */
    public enum TlsCecrtificateValid {
        INVALID,
        VALID,
        NOT_SUPPORTED;
    }

    public Enabled getEnable() {
        return enable;
    }

    public void setEnable(Enabled enable) {
        this.enable = enable;
    }

    public Enabled getEnableConfigurationRead() {
        return enableConfigurationRead;
    }

    public void setEnableConfigurationRead(Enabled enableConfigurationRead) {
        this.enableConfigurationRead = enableConfigurationRead;
    }

    public Enabled getEnableConfigurationWrite() {
        return enableConfigurationWrite;
    }

    public void setEnableConfigurationWrite(Enabled enableConfigurationWrite) {
        this.enableConfigurationWrite = enableConfigurationWrite;
    }

    public Enabled getEnablePassword() {
        return enablePassword;
    }

    public void setEnablePassword(Enabled enablePassword) {
        this.enablePassword = enablePassword;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The value is stored and returned as a plain String, and equals and hashCode include it, so
     * two instances that differ only in password are unequal.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Enabled getEnableSecureTls() {
        return enableSecureTls;
    }

    public void setEnableSecureTls(Enabled enableSecureTls) {
        this.enableSecureTls = enableSecureTls;
    }

    public Integer getSecureTlsPort() {
        return secureTlsPort;
    }

    public void setSecureTlsPort(Integer secureTlsPort) {
        this.secureTlsPort = secureTlsPort;
    }

    public TlsCecrtificateValid getTlsCecrtificateValid() {
        return tlsCecrtificateValid;
    }

    public void setTlsCecrtificateValid(TlsCecrtificateValid tlsCecrtificateValid) {
        this.tlsCecrtificateValid = tlsCecrtificateValid;
    }

    public String getTlsCertificateUri() {
        return tlsCertificateUri;
    }

    public void setTlsCertificateUri(String tlsCertificateUri) {
        this.tlsCertificateUri = tlsCertificateUri;
    }

    public String getTlsCertificateHash() {
        return tlsCertificateHash;
    }

    public void setTlsCertificateHash(String tlsCertificateHash) {
        this.tlsCertificateHash = tlsCertificateHash;
    }

    public String getTlsPublicKey() {
        return tlsPublicKey;
    }

    public void setTlsPublicKey(String tlsPublicKey) {
        this.tlsPublicKey = tlsPublicKey;
    }

    public Integer getLoginNameSupport() {
        return loginNameSupport;
    }

    public void setLoginNameSupport(Integer loginNameSupport) {
        this.loginNameSupport = loginNameSupport;
    }

    public Integer getLoginPasswordSupport() {
        return loginPasswordSupport;
    }

    public void setLoginPasswordSupport(Integer loginPasswordSupport) {
        this.loginPasswordSupport = loginPasswordSupport;
    }

    public Integer getSecureTlsCertificateUriSupport() {
        return secureTlsCertificateUriSupport;
    }

    public void setSecureTlsCertificateUriSupport(Integer secureTlsCertificateUriSupport) {
        this.secureTlsCertificateUriSupport = secureTlsCertificateUriSupport;
    }

    public Integer getSecureTlsCertificateHashSupport() {
        return secureTlsCertificateHashSupport;
    }

    public void setSecureTlsCertificateHashSupport(Integer secureTlsCertificateHashSupport) {
        this.secureTlsCertificateHashSupport = secureTlsCertificateHashSupport;
    }

    public Integer getSecureTlsPublicKeySupport() {
        return secureTlsPublicKeySupport;
    }

    public void setSecureTlsPublicKeySupport(Integer secureTlsPublicKeySupport) {
        this.secureTlsPublicKeySupport = secureTlsPublicKeySupport;
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference match returns at once and skips the field-by-field walk.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // passes this check.
        if (!(o instanceof Ews)) return false;

        Ews ews = (Ews) o;

        // The five Enabled fields are checked by identity first, and the first mismatch returns
        // false without looking at the rest.
        if (enable != ews.enable) return false;
        if (enableConfigurationRead != ews.enableConfigurationRead) return false;
        if (enableConfigurationWrite != ews.enableConfigurationWrite) return false;
        if (enablePassword != ews.enablePassword) return false;
        if (enableSecureTls != ews.enableSecureTls) return false;
        // This is the null-safe pattern used for each String and Integer field: null matches only
        // null, and otherwise String.equals or Integer.equals decides. Two separately boxed
        // Integers holding 128 therefore still match, where != would not.
        if (loginName != null ? !loginName.equals(ews.loginName) : ews.loginName != null) return false;
        if (loginNameSupport != null ? !loginNameSupport.equals(ews.loginNameSupport) : ews.loginNameSupport != null)
            return false;
        if (loginPasswordSupport != null ? !loginPasswordSupport.equals(ews.loginPasswordSupport) : ews.loginPasswordSupport != null)
            return false;
        if (password != null ? !password.equals(ews.password) : ews.password != null) return false;
        if (port != null ? !port.equals(ews.port) : ews.port != null) return false;
        if (secureTlsCertificateHashSupport != null ? !secureTlsCertificateHashSupport.equals(ews.secureTlsCertificateHashSupport) : ews.secureTlsCertificateHashSupport != null)
            return false;
        if (secureTlsCertificateUriSupport != null ? !secureTlsCertificateUriSupport.equals(ews.secureTlsCertificateUriSupport) : ews.secureTlsCertificateUriSupport != null)
            return false;
        if (secureTlsPort != null ? !secureTlsPort.equals(ews.secureTlsPort) : ews.secureTlsPort != null) return false;
        if (secureTlsPublicKeySupport != null ? !secureTlsPublicKeySupport.equals(ews.secureTlsPublicKeySupport) : ews.secureTlsPublicKeySupport != null)
            return false;
        // The enum field is compared by identity, like the Enabled fields above.
        if (tlsCecrtificateValid != ews.tlsCecrtificateValid) return false;
        if (tlsCertificateHash != null ? !tlsCertificateHash.equals(ews.tlsCertificateHash) : ews.tlsCertificateHash != null)
            return false;
        if (tlsCertificateUri != null ? !tlsCertificateUri.equals(ews.tlsCertificateUri) : ews.tlsCertificateUri != null)
            return false;
        if (tlsPublicKey != null ? !tlsPublicKey.equals(ews.tlsPublicKey) : ews.tlsPublicKey != null) return false;

        // This is reached only when all 18 fields have matched.
        return true;
    }

    @Override
    public int hashCode() {
        // Folds all 18 fields in declaration order, multiplying by 31 before each one and adding 0
        // for a null field. If secureTlsCertificateHashSupport = 5 is the only non-null field, the
        // result is 31 * 5 = 155; with only secureTlsPublicKeySupport = 5 it is 5. Overflow wraps
        // silently in int arithmetic.
        int result = enable != null ? enable.hashCode() : 0;
        result = 31 * result + (enableConfigurationRead != null ? enableConfigurationRead.hashCode() : 0);
        result = 31 * result + (enableConfigurationWrite != null ? enableConfigurationWrite.hashCode() : 0);
        result = 31 * result + (enablePassword != null ? enablePassword.hashCode() : 0);
        result = 31 * result + (loginName != null ? loginName.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (port != null ? port.hashCode() : 0);
        result = 31 * result + (enableSecureTls != null ? enableSecureTls.hashCode() : 0);
        result = 31 * result + (secureTlsPort != null ? secureTlsPort.hashCode() : 0);
        // An enum constant's hashCode is its identity hash, so the result can differ from one JVM
        // run to the next and should not be stored.
        result = 31 * result + (tlsCecrtificateValid != null ? tlsCecrtificateValid.hashCode() : 0);
        result = 31 * result + (tlsCertificateUri != null ? tlsCertificateUri.hashCode() : 0);
        result = 31 * result + (tlsCertificateHash != null ? tlsCertificateHash.hashCode() : 0);
        result = 31 * result + (tlsPublicKey != null ? tlsPublicKey.hashCode() : 0);
        result = 31 * result + (loginNameSupport != null ? loginNameSupport.hashCode() : 0);
        result = 31 * result + (loginPasswordSupport != null ? loginPasswordSupport.hashCode() : 0);
        result = 31 * result + (secureTlsCertificateUriSupport != null ? secureTlsCertificateUriSupport.hashCode() : 0);
        result = 31 * result + (secureTlsCertificateHashSupport != null ? secureTlsCertificateHashSupport.hashCode() : 0);
        result = 31 * result + (secureTlsPublicKeySupport != null ? secureTlsPublicKeySupport.hashCode() : 0);
        return result;
    }
}
