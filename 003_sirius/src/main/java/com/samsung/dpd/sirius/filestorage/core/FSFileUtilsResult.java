/*
 * Mutable result of a parsing step. It starts as FAIL with index, key and temp at zero and with
 * name, type and description null, so a caller sees failure unless the step sets SUCCESS.
 */
package com.samsung.dpd.sirius.filestorage.core;

/**
 * What a step of FSFileUtils' parsing of a file found: its type, name and key, where it stopped (index) and the
 * number it read (temp).
 */
public class FSFileUtilsResult {

    public enum StatusType {
        FAIL, SUCCESS
    }

    /**
     * Because the default is FAIL, any path that returns without setting the status reports
     * failure.
     */
    private StatusType status = StatusType.FAIL;
    private String statusDescription;
    /**
     * Where parsing stopped, so a following step can resume from this position.
     */
    private int index;
    private int key;
    private int temp;
    private String name;
    /**
     * Null until a step identifies the kind of file.
     */
    private FSFile.FileType type;

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FSFile.FileType getType() {
        return type;
    }

    public void setType(FSFile.FileType type) {
        this.type = type;
    }
}
