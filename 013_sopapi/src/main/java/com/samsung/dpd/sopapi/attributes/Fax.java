/*
 * Holds fax settings as a mutable bean: identifying strings, image quality choices, receive-side
 * options with an in prefix and send-side options with an out prefix. Each field has a plain
 * getter and setter, and there is no validation or cross-field check. Seven nested enums give the
 * allowed choices for the fields that are not Enabled or plain numbers and strings. equals
 * compares all 23 fields and treats the two toll-save Calendar fields by instant through
 * compareTo. hashCode folds the same 23 fields with a factor of 31.
 */
package com.samsung.dpd.sopapi.attributes;

import java.util.Calendar;

public class Fax {
    private String machineId;
    private String machinePhoneNumber;
    private Resolution resolution;
    private Darkness darkness;
    private Enabled enabled;
    private ReceiveMode inReceiveMode;
    /**
     * The tray, discard size, start code, ring count, redial interval and redial count fields are
     * Integer with no range check. A null means unset, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer inDefaultInputTray;
    private Integer inDiscardSize;
    private Duplex inDefaultDuplex;
    private Enabled inEnableAutoReduction;
    private Enabled inEnableReceiveStartCode;
    private Integer inReceiveStartCode;
    private Integer inRingCount;
    private Ringer inEnableRinger;
    private Enabled outEnableEcm;
    private Enabled outEnableTollSave;
    private EnablePrintSendReport outEnablePrintSendReport;
    /**
     * Kept as a String, so leading zeros and symbols are preserved; equals compares it with
     * String.equals.
     */
    private String outPrefixNumber;
    private Integer outRedialInterval;
    private Integer outMaxRedialCount;
    /**
     * The setters store the Calendar reference they are given. Later changes a caller makes to
     * that object show up here and in the results of equals and hashCode.
     */
    private Calendar outTollSaveStartTime;
    private Calendar outTollSaveEndTime;
    private Speaker outEnableSpeaker;

    public enum Resolution {
        STANDARD,
        FINE,
        SUPERFINE,
        PHOTOFAX,
        COLORFAX;
    }

    /**
     * The constants are not in light-to-dark order, because LIGHTEST and DARKEST come last.
     * Ordinal values or compareTo on this enum therefore do not rank darkness.
     */
    public enum Darkness {
        LIGHT,
        NORMAL,
        DARK,
        LIGHTEST,
        DARKEST;
    }

    /**
     * Duplex, EnablePrintSendReport, Ringer and Speaker each begin with DISABLE, ENABLE and
     * NOT_SUPPORTED and then add their own constants, such as LONG_EDGE and SHORT_EDGE here. They
     * are separate types, so Duplex.ENABLE is never equal to Ringer.ENABLE.
     */
    public enum Duplex {
        DISABLE,
        ENABLE,
        NOT_SUPPORTED,
        LONG_EDGE,
        SHORT_EDGE;
    }

    public enum ReceiveMode {
        TEL,
        FAX,
        ANSWER_FAX;
    }

    /**
     * Used by outEnablePrintSendReport, which can hold ON_ERROR as well as plain on or off.
     */
    public enum EnablePrintSendReport {
        DISABLE,
        ENABLE,
        NOT_SUPPORTED,
        ON_ERROR;
    }

    /**
     * Used by inEnableRinger, so that field can hold LOW, MID or HIGH besides the three shared
     * constants.
     */
    public enum Ringer {
        DISABLE,
        ENABLE,
        NOT_SUPPORTED,
        LOW,
        MID,
        HIGH;
    }

    /**
     * Used by outEnableSpeaker, which can hold COMM besides the three shared constants.
     */
    public enum Speaker {
        DISABLE,
        ENABLE,
        NOT_SUPPORTED,
        COMM;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getMachinePhoneNumber() {
        return machinePhoneNumber;
    }

    public void setMachinePhoneNumber(String machinePhoneNumber) {
        this.machinePhoneNumber = machinePhoneNumber;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public Darkness getDarkness() {
        return darkness;
    }

    public void setDarkness(Darkness darkness) {
        this.darkness = darkness;
    }

    public Enabled getEnabled() {
        return enabled;
    }

    public void setEnabled(Enabled enabled) {
        this.enabled = enabled;
    }

    public ReceiveMode getInReceiveMode() {
        return inReceiveMode;
    }

    public void setInReceiveMode(ReceiveMode inReceiveMode) {
        this.inReceiveMode = inReceiveMode;
    }

    public Integer getInDefaultInputTray() {
        return inDefaultInputTray;
    }

    public void setInDefaultInputTray(Integer inDefaultInputTray) {
        this.inDefaultInputTray = inDefaultInputTray;
    }

    public Integer getInDiscardSize() {
        return inDiscardSize;
    }

    public void setInDiscardSize(Integer inDiscardSize) {
        this.inDiscardSize = inDiscardSize;
    }

    public Duplex getInDefaultDuplex() {
        return inDefaultDuplex;
    }

    public void setInDefaultDuplex(Duplex inDefaultDuplex) {
        this.inDefaultDuplex = inDefaultDuplex;
    }

    public Enabled getInEnableAutoReduction() {
        return inEnableAutoReduction;
    }

    public void setInEnableAutoReduction(Enabled inEnableAutoReduction) {
        this.inEnableAutoReduction = inEnableAutoReduction;
    }

    public Enabled getInEnableReceiveStartCode() {
        return inEnableReceiveStartCode;
    }

    public void setInEnableReceiveStartCode(Enabled inEnableReceiveStartCode) {
        this.inEnableReceiveStartCode = inEnableReceiveStartCode;
    }

    public Integer getInReceiveStartCode() {
        return inReceiveStartCode;
    }

    public void setInReceiveStartCode(Integer inReceiveStartCode) {
        this.inReceiveStartCode = inReceiveStartCode;
    }

    public Integer getInRingCount() {
        return inRingCount;
    }

    public void setInRingCount(Integer inRingCount) {
        this.inRingCount = inRingCount;
    }

    public Ringer getInEnableRinger() {
        return inEnableRinger;
    }

    public void setInEnableRinger(Ringer inEnableRinger) {
        this.inEnableRinger = inEnableRinger;
    }

    public Enabled getOutEnableEcm() {
        return outEnableEcm;
    }

    public void setOutEnableEcm(Enabled outEnableEcm) {
        this.outEnableEcm = outEnableEcm;
    }

    public Enabled getOutEnableTollSave() {
        return outEnableTollSave;
    }

    public void setOutEnableTollSave(Enabled outEnableTollSave) {
        this.outEnableTollSave = outEnableTollSave;
    }

    public EnablePrintSendReport getOutEnablePrintSendReport() {
        return outEnablePrintSendReport;
    }

    public void setOutEnablePrintSendReport(EnablePrintSendReport outEnablePrintSendReport) {
        this.outEnablePrintSendReport = outEnablePrintSendReport;
    }

    public String getOutPrefixNumber() {
        return outPrefixNumber;
    }

    public void setOutPrefixNumber(String outPrefixNumber) {
        this.outPrefixNumber = outPrefixNumber;
    }

    public Integer getOutRedialInterval() {
        return outRedialInterval;
    }

    public void setOutRedialInterval(Integer outRedialInterval) {
        this.outRedialInterval = outRedialInterval;
    }

    public Integer getOutMaxRedialCount() {
        return outMaxRedialCount;
    }

    public void setOutMaxRedialCount(Integer outMaxRedialCount) {
        this.outMaxRedialCount = outMaxRedialCount;
    }

    public Calendar getOutTollSaveStartTime() {
        return outTollSaveStartTime;
    }

    public void setOutTollSaveStartTime(Calendar outTollSaveStartTime) {
        this.outTollSaveStartTime = outTollSaveStartTime;
    }

    public Calendar getOutTollSaveEndTime() {
        return outTollSaveEndTime;
    }

    public void setOutTollSaveEndTime(Calendar outTollSaveEndTime) {
        this.outTollSaveEndTime = outTollSaveEndTime;
    }

    public Speaker getOutEnableSpeaker() {
        return outEnableSpeaker;
    }

    public void setOutEnableSpeaker(Speaker outEnableSpeaker) {
        this.outEnableSpeaker = outEnableSpeaker;
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference match returns at once and skips all field checks.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // passes this check.
        if (!(o instanceof Fax)) return false;

        Fax fax = (Fax) o;

        // Enum and Enabled fields are compared by identity with !=, and the first mismatch returns
        // false.
        if (darkness != fax.darkness) return false;
        if (enabled != fax.enabled) return false;
        if (inDefaultDuplex != fax.inDefaultDuplex) return false;
        // String and Integer fields use the null-safe pattern: null matches only null, and
        // otherwise the value's own equals decides. Two separately boxed Integers holding 500
        // therefore still match.
        if (inDefaultInputTray != null ? !inDefaultInputTray.equals(fax.inDefaultInputTray) : fax.inDefaultInputTray != null)
            return false;
        if (inDiscardSize != null ? !inDiscardSize.equals(fax.inDiscardSize) : fax.inDiscardSize != null)
            return false;
        if (inEnableAutoReduction != fax.inEnableAutoReduction) return false;
        if (inEnableReceiveStartCode != fax.inEnableReceiveStartCode) return false;
        if (inEnableRinger != fax.inEnableRinger) return false;
        if (inReceiveMode != fax.inReceiveMode) return false;
        if (inReceiveStartCode != null ? !inReceiveStartCode.equals(fax.inReceiveStartCode) : fax.inReceiveStartCode != null)
            return false;
        if (inRingCount != null ? !inRingCount.equals(fax.inRingCount) : fax.inRingCount != null) return false;
        if (machineId != null ? !machineId.equals(fax.machineId) : fax.machineId != null) return false;
        if (machinePhoneNumber != null ? !machinePhoneNumber.equals(fax.machinePhoneNumber) : fax.machinePhoneNumber != null)
            return false;
        if (outEnableEcm != fax.outEnableEcm) return false;
        if (outEnablePrintSendReport != fax.outEnablePrintSendReport) return false;
        if (outEnableSpeaker != fax.outEnableSpeaker) return false;
        if (outEnableTollSave != fax.outEnableTollSave) return false;
        if (outMaxRedialCount != null ? !outMaxRedialCount.equals(fax.outMaxRedialCount) : fax.outMaxRedialCount != null)
            return false;
        if (outPrefixNumber != null ? !outPrefixNumber.equals(fax.outPrefixNumber) : fax.outPrefixNumber != null)
            return false;
        if (outRedialInterval != null ? !outRedialInterval.equals(fax.outRedialInterval) : fax.outRedialInterval != null)
            return false;
        // Calendar fields are compared with compareTo, which looks only at the millisecond
        // instant. Two Calendars for the same moment in different time zones therefore count as
        // equal here. When one side is null and the other is not, the condition is true and false
        // is returned before compareTo could be called on a null argument. When both are null, the
        // last clause is false and checking continues.
        if (outTollSaveEndTime != null ? fax.outTollSaveEndTime == null || outTollSaveEndTime.compareTo(fax.outTollSaveEndTime) != 0 : fax.outTollSaveEndTime != null)
            return false;
        if (outTollSaveStartTime != null ? fax.outTollSaveStartTime == null || outTollSaveStartTime.compareTo(fax.outTollSaveStartTime) != 0 : fax.outTollSaveStartTime != null)
            return false;
        if (resolution != fax.resolution) return false;

        // This is reached only when all 23 fields have matched.
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 23 fields in declaration order, multiplying by 31 before each one and adding 0
        // for a null field. With only outRedialInterval = 30 and outMaxRedialCount = 3 set, the
        // running value is 0 up to outRedialInterval, then 30, then 31 * 30 + 3 = 933. The three
        // trailing null fields then give 28923, 896613 and finally 27795003.
        int result = machineId != null ? machineId.hashCode() : 0;
        result = 31 * result + (machinePhoneNumber != null ? machinePhoneNumber.hashCode() : 0);
        // Enum constants contribute their identity hash, so the result can change between JVM runs
        // and should not be stored.
        result = 31 * result + (resolution != null ? resolution.hashCode() : 0);
        result = 31 * result + (darkness != null ? darkness.hashCode() : 0);
        result = 31 * result + (enabled != null ? enabled.hashCode() : 0);
        result = 31 * result + (inReceiveMode != null ? inReceiveMode.hashCode() : 0);
        result = 31 * result + (inDefaultInputTray != null ? inDefaultInputTray.hashCode() : 0);
        result = 31 * result + (inDiscardSize != null ? inDiscardSize.hashCode() : 0);
        result = 31 * result + (inDefaultDuplex != null ? inDefaultDuplex.hashCode() : 0);
        result = 31 * result + (inEnableAutoReduction != null ? inEnableAutoReduction.hashCode() : 0);
        result = 31 * result + (inEnableReceiveStartCode != null ? inEnableReceiveStartCode.hashCode() : 0);
        result = 31 * result + (inReceiveStartCode != null ? inReceiveStartCode.hashCode() : 0);
        result = 31 * result + (inRingCount != null ? inRingCount.hashCode() : 0);
        result = 31 * result + (inEnableRinger != null ? inEnableRinger.hashCode() : 0);
        result = 31 * result + (outEnableEcm != null ? outEnableEcm.hashCode() : 0);
        result = 31 * result + (outEnableTollSave != null ? outEnableTollSave.hashCode() : 0);
        result = 31 * result + (outEnablePrintSendReport != null ? outEnablePrintSendReport.hashCode() : 0);
        result = 31 * result + (outPrefixNumber != null ? outPrefixNumber.hashCode() : 0);
        result = 31 * result + (outRedialInterval != null ? outRedialInterval.hashCode() : 0);
        result = 31 * result + (outMaxRedialCount != null ? outMaxRedialCount.hashCode() : 0);
        result = 31 * result + (outTollSaveStartTime != null ? outTollSaveStartTime.hashCode() : 0);
        result = 31 * result + (outTollSaveEndTime != null ? outTollSaveEndTime.hashCode() : 0);
        result = 31 * result + (outEnableSpeaker != null ? outEnableSpeaker.hashCode() : 0);
        return result;
    }
}
