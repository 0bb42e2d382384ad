/*
 * Plain holder of one hour's trouble figures keyed by a model name string instead of a device or
 * group. It holds opened and closed counts and average and maximum time per trouble id and
 * severity level.
 */
package com.samsung.dpd.sirius.report.trouble;

import java.util.Calendar;

public class DeviceTroubleModelHourRecord {

    private long id;
    /**
     * A free String with no check, so null or any text is kept as given.
     */
    private String modelName;
    /**
     * Stored by reference, so editing the passed Calendar later also shifts this record's hour.
     */
    private Calendar hour;
    private int troubleId;
    private int troubleSeverityLevel;

    /**
     * The counters default to 0, so a record with unset counters reads the same as one where no
     * troubles opened or closed.
     */
    private long troublesOpened;
    private long troublesClosed;

    private long troublesTimeAVG;
    private long troublesTimeMAX;

    public int getTroubleSeverityLevel() {
        return troubleSeverityLevel;
    }

    /**
     * Assigns any int without a range check.
     */
    public void setTroubleSeverityLevel(int troubleSeverityLevel) {
        this.troubleSeverityLevel = troubleSeverityLevel;
    }

    public long getTroublesTimeMAX() {
        return troublesTimeMAX;
    }

    public void setTroublesTimeMAX(long troublesTimeMAX) {
        this.troublesTimeMAX = troublesTimeMAX;
    }

    public long getTroublesTimeAVG() {
        return troublesTimeAVG;
    }

    public void setTroublesTimeAVG(long troublesTimeAVG) {
        this.troublesTimeAVG = troublesTimeAVG;
    }

    public long getTroublesClosed() {
        return troublesClosed;
    }

    public void setTroublesClosed(long troublesClosed) {
        this.troublesClosed = troublesClosed;
    }

    public long getTroublesOpened() {
        return troublesOpened;
    }

    public void setTroublesOpened(long troublesOpened) {
        this.troublesOpened = troublesOpened;
    }

    public int getTroubleId() {
        return troubleId;
    }

    public void setTroubleId(int troubleId) {
        this.troubleId = troubleId;
    }

    public Calendar getHour() {
        return hour;
    }

    public void setHour(Calendar hour) {
        this.hour = hour;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
