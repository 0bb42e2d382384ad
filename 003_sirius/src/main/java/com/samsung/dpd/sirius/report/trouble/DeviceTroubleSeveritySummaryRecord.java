/*
 * Plain holder of a day's trouble counts for a group and a device, broken down into three severity
 * buckets and twelve numbered trl counters. It also has an id, and its accessors only read or
 * assign.
 */
package com.samsung.dpd.sirius.report.trouble;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.util.Calendar;

public class DeviceTroubleSeveritySummaryRecord {

    /**
     * This is 0 until setId runs, and nothing here assigns it.
     */
    private long id;
    /**
     * group and device are separate references, each null until set, and nothing here checks that
     * they match.
     */
    private Group group;
    /**
     * Keeps the passed Calendar by reference. Nothing truncates it to midnight, so any time of day
     * set on it is kept.
     */
    private Calendar day;

    /**
     * The same three severity counts as the fact type, held as independent longs with no check of
     * their sum.
     */
    private long critical;
    private long warning;
    private long information;

    /**
     * Twelve counters, trl001 through trl012, each 0 until its own setter runs.
     */
    private long trl001;
    private long trl002;
    private long trl003;
    private long trl004;
    private long trl005;
    private long trl006;
    private long trl007;
    private long trl008;
    private long trl009;
    private long trl010;
    private long trl011;
    private long trl012;

    /**
     * Set independently of group, so device stays null if only the group is filled in.
     */
    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * The accessors run from trl012 down to trl001, but each pair touches only its own field, so
     * the order has no effect.
     */
    public long getTrl012() {
        return trl012;
    }

    public void setTrl012(long trl012) {
        this.trl012 = trl012;
    }

    public long getTrl011() {
        return trl011;
    }

    public void setTrl011(long trl011) {
        this.trl011 = trl011;
    }

    public long getTrl010() {
        return trl010;
    }

    public void setTrl010(long trl010) {
        this.trl010 = trl010;
    }

    public long getTrl009() {
        return trl009;
    }

    public void setTrl009(long trl009) {
        this.trl009 = trl009;
    }

    public long getTrl008() {
        return trl008;
    }

    public void setTrl008(long trl008) {
        this.trl008 = trl008;
    }

    public long getTrl007() {
        return trl007;
    }

    public void setTrl007(long trl007) {
        this.trl007 = trl007;
    }

    public long getTrl006() {
        return trl006;
    }

    public void setTrl006(long trl006) {
        this.trl006 = trl006;
    }

    public long getTrl005() {
        return trl005;
    }

    public void setTrl005(long trl005) {
        this.trl005 = trl005;
    }

    public long getTrl004() {
        return trl004;
    }

    public void setTrl004(long trl004) {
        this.trl004 = trl004;
    }

    public long getTrl003() {
        return trl003;
    }

    public void setTrl003(long trl003) {
        this.trl003 = trl003;
    }

    public long getTrl002() {
        return trl002;
    }

    public void setTrl002(long trl002) {
        this.trl002 = trl002;
    }

    public long getTrl001() {
        return trl001;
    }

    public void setTrl001(long trl001) {
        this.trl001 = trl001;
    }

    public long getInformation() {
        return information;
    }

    public void setInformation(long information) {
        this.information = information;
    }

    public long getWarning() {
        return warning;
    }

    public void setWarning(long warning) {
        this.warning = warning;
    }

    public long getCritical() {
        return critical;
    }

    /**
     * Assigns any long as given, including a negative one.
     */
    public void setCritical(long critical) {
        this.critical = critical;
    }

    public Calendar getDay() {
        return day;
    }

    public void setDay(Calendar day) {
        this.day = day;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
