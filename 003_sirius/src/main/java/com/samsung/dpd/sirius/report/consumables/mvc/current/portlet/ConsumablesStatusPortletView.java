/*
 * Holds the group a consumables status portlet shows and whether it shows the detailed chart.
 * Group id and name can be changed through Groupable, but detailed is fixed at construction
 * because it has no setter.
 */
package com.samsung.dpd.sirius.report.consumables.mvc.current.portlet;

import com.samsung.dpd.sirius.device.Groupable;

/**
 * Settings of a consumables status portlet: the group shown and whether the detailed chart is shown
 */
public class ConsumablesStatusPortletView implements Groupable {
    private Long groupId;
    private String groupName;
    private boolean detailed;

    /**
     * Takes a primitive long, so the id is never null after construction, although setGroupId may
     * later set null.
     */
    public ConsumablesStatusPortletView(long groupId, String groupName, boolean detailed) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.detailed = detailed;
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

    public boolean isDetailed() {
        return detailed;
    }
}
