/*
 * Holds one page count of a device together with the five enum dimensions that qualify it: job
 * type, media size, unit, duplex and color. The count itself is a boxed Long, so every field,
 * value included, stays null until set.
 */
package com.samsung.dpd.sopapi.attributes;

/**
 * A page counter of the device, split by job type, media size, unit, duplex and color.
 */
public class Counter {
    public enum JobType { PRINT, COPY, FAX_IN, FAX_OUT, SCAN, REPORT }
    /**
     * Only A3 to A6 can be held; a count for any other size has no constant.
     */
    public enum MediaSize { A3, A4, A5, A6 }
    /**
     * Impressions and sheets differ once duplex is counted, so the same job can give two values
     * that differ by unit.
     */
    public enum Unit { IMPRESSIONS, SHEETS }
    public enum Duplex { SIMPLEX, DUPLEX }
    public enum Color { MONO_COLOR, FULL_COLOR }

    private JobType jobType;
    private MediaSize mediaSize;
    private Unit unit;
    private Duplex duplex;
    private Color color;
    private Long value;

    public JobType getJobType() {
        return jobType;
    }

    public void setJobType(JobType jobType) {
        this.jobType = jobType;
    }

    public MediaSize getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(MediaSize mediaSize) {
        this.mediaSize = mediaSize;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public Duplex getDuplex() {
        return duplex;
    }

    public void setDuplex(Duplex duplex) {
        this.duplex = duplex;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }
}
