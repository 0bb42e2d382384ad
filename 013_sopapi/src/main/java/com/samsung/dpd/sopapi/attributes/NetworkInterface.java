/*
 * Holds one interface-table row, its description and speed, as a bean whose fields stay null until
 * set.
 */
package com.samsung.dpd.sopapi.attributes;

/**
 * A row of the ifTable.
 */
public class NetworkInterface {
    private String description;
    private Integer speed;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }
}
