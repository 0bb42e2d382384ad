/*
 * Carries secure-release settings as a mutable bean: smart release and job-log agent flags, a time
 * interval, a retention period, a two-factor mode, a menu name and a secure-release mode. Each is
 * exposed through a getter and setter that does no checking. With no equals or hashCode of its
 * own, two instances are equal only when they are the same object.
 */
package com.samsung.dpd.sopapi.attributes;

public class SecuThru {
    /**
     * Both enums carry NOT_SUPPORTED, and SecureReleaseMode also has NOT_INSTALLED, so a missing
     * feature is stored as a value distinct from DISABLE and from null.
     */
    public enum TwoFactorAuthentication {
        DISABLE,
        PASSWORD_AUTH,
        NOT_SUPPORTED;
    }

    public enum SecureReleaseMode {
        DISABLE,
        NOT_SUPPORTED,
        NOT_INSTALLED,
        ENABLE_WITH_SECURE_MODE,
        ENABLE_WITH_MIXED_MODE;
    }

    private Enabled smartRelease;
    /**
     * These are Integer wrappers, so they may be null, and the setters enforce no range.
     */
    private Integer timeInterval;
    private Integer retentionPeriod;
    private TwoFactorAuthentication twoFactorAuthentication;
    private String menuNameSettings;
    private SecureReleaseMode secureReleaseMode;
    private Enabled joblogAgent;

    public Enabled getJoblogAgent() {
        return joblogAgent;
    }

    public void setJoblogAgent(Enabled joblogAgent) {
        this.joblogAgent = joblogAgent;
    }

    public Enabled getSmartRelease() {
        return smartRelease;
    }

    public void setSmartRelease(Enabled smartRelease) {
        this.smartRelease = smartRelease;
    }

    public Integer getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }

    public Integer getRetentionPeriod() {
        return retentionPeriod;
    }

    public void setRetentionPeriod(Integer retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }

    public TwoFactorAuthentication getTwoFactorAuthentication() {
        return twoFactorAuthentication;
    }

    public void setTwoFactorAuthentication(TwoFactorAuthentication twoFactorAuthentication) {
        this.twoFactorAuthentication = twoFactorAuthentication;
    }

    public String getMenuNameSettings() {
        return menuNameSettings;
    }

    public void setMenuNameSettings(String menuNameSettings) {
        this.menuNameSettings = menuNameSettings;
    }

    public SecureReleaseMode getSecureReleaseMode() {
        return secureReleaseMode;
    }

    public void setSecureReleaseMode(SecureReleaseMode secureReleaseMode) {
        this.secureReleaseMode = secureReleaseMode;
    }
}
