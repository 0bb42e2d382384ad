package com.samsung.dpd.sopapi.firmware;

import org.apache.commons.lang.ObjectUtils;

/**
 * Result of firmware uploading procedure
 *
 */
public class FirmwareUpgradeResult {

    /**
     * The before and after versions are stored as given and any of them may be null.
     */
    private final String beforeEngineVersion;
    private final String beforeNicVersion;
    private final String beforeOsVersion;

    private final String afterEngineVersion;
    private final String afterNicVersion;
    private final String afterOsVersion;

    /**
     * Holds the cancel flag as it was when this object was built and never changes afterwards.
     */
    private final boolean cancelled;

    /**
     * Custom constructor
     *
     * @param beforeEngineVersion Version of Engine firmware before installation
     * @param beforeNicVersion    Version of NIC firmware before installation
     * @param beforeOsVersion     Version of Os firmware before installation
     * @param afterEngineVersion  Version of Engine firmware after installation
     * @param afterNicVersion     Version of NIC firmware after installation
     * @param afterOsVersion      Version of Os firmware after installation
     * @param cancelled           If installation was cancelled
     */
    public FirmwareUpgradeResult(String beforeEngineVersion,
                                 String beforeNicVersion,
                                 String beforeOsVersion,
                                 String afterEngineVersion,
                                 String afterNicVersion,
                                 String afterOsVersion,
                                 boolean cancelled) {
        this.beforeEngineVersion = beforeEngineVersion;
        this.beforeNicVersion = beforeNicVersion;
        this.beforeOsVersion = beforeOsVersion;
        this.afterEngineVersion = afterEngineVersion;
        this.afterNicVersion = afterNicVersion;
        this.afterOsVersion = afterOsVersion;
        this.cancelled = cancelled;
    }

    /**
     * Version of Engine firmware before installation
     *
     * @return
     */
    public String getBeforeEngineVersion() {
        return beforeEngineVersion;
    }

    /**
     * Version of NIC firmware before installation
     *
     * @return
     */
    public String getBeforeNicVersion() {
        return beforeNicVersion;
    }

    /**
     * Version of Os firmware before installation
     *
     * @return
     */
    public String getBeforeOsVersion() {
        return beforeOsVersion;
    }

    /**
     * Version of Engine firmware after installation
     *
     * @return
     */
    public String getAfterEngineVersion() {
        return afterEngineVersion;
    }

    /**
     * Version of NIC firmware after installation
     *
     * @return
     */
    public String getAfterNicVersion() {
        return afterNicVersion;
    }

    /**
     * Version of Os firmware after installation
     *
     * @return
     */
    public String getAfterOsVersion() {
        return afterOsVersion;
    }

    /**
     * If installation was cancelled
     *
     * @return
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * True if at least one of versions has changed
     */
    public boolean isVersionChanged() {
        // ObjectUtils.equals is null-safe. Two nulls compare equal, so a version that stays
        // unreadable counts as unchanged, while null against a value counts as a change. Example:
        // engine "1.0" to "1.1" with NIC and OS equal gives true.
        return !ObjectUtils.equals(beforeEngineVersion, afterEngineVersion) ||
                !ObjectUtils.equals(beforeNicVersion, afterNicVersion) ||
                !ObjectUtils.equals(beforeOsVersion, afterOsVersion);
    }


}
