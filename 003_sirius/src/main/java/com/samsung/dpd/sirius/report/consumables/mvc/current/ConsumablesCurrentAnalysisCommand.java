/*
 * Carries the group, toner color and consumables state chosen for the current consumables view,
 * and is serializable. Through Groupable, group-aware code can read and fill its group id and
 * name. The three-argument constructor sets everything except the group name.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current;

import com.samsung.dpd.sirius.device.Groupable;

import java.io.Serializable;

/**
 * The group, toner color and consumables state of the current consumables page
 */
public class ConsumablesCurrentAnalysisCommand implements Groupable, Serializable {
    private Long groupId;
    /**
     * The three-argument constructor never sets this; it is filled only through setGroupName, and
     * toString leaves it out.
     */
    private String groupName;
    private String color;
    private String state;

    /**
     * Leaves every field null, for code that fills the command through its setters.
     */
    public ConsumablesCurrentAnalysisCommand() {
    }

    public ConsumablesCurrentAnalysisCommand(Long groupId, String color, String state) {
        this.groupId = groupId;
        this.color = color;
        this.state = state;
    }

    @Override
    public Long getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "groupId: " + groupId + ", color: " + color + ", state: " + state;
    }
}
