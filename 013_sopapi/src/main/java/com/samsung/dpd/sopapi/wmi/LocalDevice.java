/*
 * Holds the values reported for one printer as plain nullable properties: each setter stores its
 * argument as given and each getter returns it, with no checks or conversion, so an unreported
 * value stays null.
 */
package com.samsung.dpd.sopapi.wmi;

import com.samsung.dpd.sopapi.attributes.Alert;
import com.samsung.dpd.sopapi.attributes.Counter;

import java.util.List;

/**
 * A printer attached to a Windows host, as reported by the host's WMI provider (toner levels in percent).
 */
public class LocalDevice {
    private String serialNumber;
    private String model;
    private String manufacturer;
    private String status;
    /**
     * The four colour levels are Integer rather than int, so a colour that is not reported is
     * null, not zero.
     */
    private Integer black;
    private Integer cyan;
    private Integer magenta;
    private Integer yellow;
    /**
     * Both counts are nullable too; null means the value was never set.
     */
    private Integer lifeCount;
    private Integer powerOnCount;
    /**
     * The counter and alert lists are kept as the same instances the caller passes, so later
     * changes to those lists show through here, and callers of the getters can change the stored
     * lists.
     */
    private List<Counter> counters;
    private List<Alert> alerts;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getBlack() {
        return black;
    }

    public void setBlack(Integer black) {
        this.black = black;
    }

    public Integer getCyan() {
        return cyan;
    }

    public void setCyan(Integer cyan) {
        this.cyan = cyan;
    }

    public Integer getMagenta() {
        return magenta;
    }

    public void setMagenta(Integer magenta) {
        this.magenta = magenta;
    }

    public Integer getYellow() {
        return yellow;
    }

    public void setYellow(Integer yellow) {
        this.yellow = yellow;
    }

    public Integer getLifeCount() {
        return lifeCount;
    }

    public void setLifeCount(Integer lifeCount) {
        this.lifeCount = lifeCount;
    }

    public Integer getPowerOnCount() {
        return powerOnCount;
    }

    public void setPowerOnCount(Integer powerOnCount) {
        this.powerOnCount = powerOnCount;
    }

    public List<Counter> getCounters() {
        return counters;
    }

    /**
     * Passing null clears the list; the getter then returns null, not an empty list.
     */
    public void setCounters(List<Counter> counters) {
        this.counters = counters;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }
}
