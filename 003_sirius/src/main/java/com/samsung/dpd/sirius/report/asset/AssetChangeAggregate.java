/*
 * A mutable bean describing one tray change on a device: when it happened, what kind of change it
 * was, which tray it involved and which groups it concerns. No field is checked or derived; each
 * is stored and returned as is through its accessor pair.
 */
package com.samsung.dpd.sirius.report.asset;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sopapi.attributes.InputTray;
import com.samsung.dpd.sopapi.attributes.OutputTray;

import java.util.Calendar;
import java.util.Set;

/**
 * A tray added to or removed from a device: the fact AssetChangeListener sends for the groups of the device, stored
 * as one record for each of them (aggregates-asset.xml)
 */
public class AssetChangeAggregate {
    /**
     * A Long rather than a long, so an id that was never assigned stays null.
     */
    private Long id;
    private Device device;
    /**
     * Kept alongside the single group below; nothing here requires that group to be a member of
     * this set.
     */
    private Set<Group> groups;
    private Group group;
    /**
     * The getter returns this same Calendar, so a caller that changes it changes this record.
     */
    private Calendar time;
    private AssetChangeType type;
    /**
     * There are separate fields for the two tray kinds, and nothing in this class stops both from
     * being set or both from being null.
     */
    private InputTray inputTray;
    private OutputTray outputTray;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public void setGroups(Set<Group> groups) {
        this.groups = groups;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public AssetChangeType getType() {
        return type;
    }

    public void setType(AssetChangeType type) {
        this.type = type;
    }

    public InputTray getInputTray() {
        return inputTray;
    }

    public void setInputTray(InputTray inputTray) {
        this.inputTray = inputTray;
    }

    public OutputTray getOutputTray() {
        return outputTray;
    }

    public void setOutputTray(OutputTray outputTray) {
        this.outputTray = outputTray;
    }
}
