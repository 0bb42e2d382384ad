/*
 * Request command for editing a group: its id, name and remarks, plus its filter settings, which
 * are whether the filter is enabled, whether all conditions are required, and the condition
 * strings.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

import java.util.List;

public class UpdateGroupCommand {

    private Long groupId;
    private String name;
    private String remarks;
    /**
     * A primitive boolean, so a request that omits it leaves it false.
     */
    private boolean enableFilter;
    private boolean conditionsAll;
    /**
     * Null when the request sends no conditions; nothing here turns it into an empty list.
     */
    private List<String> condition;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isEnableFilter() {
        return enableFilter;
    }

    public void setEnableFilter(boolean enableFilter) {
        this.enableFilter = enableFilter;
    }

    public boolean isConditionsAll() {
        return conditionsAll;
    }

    public void setConditionsAll(boolean conditionsAll) {
        this.conditionsAll = conditionsAll;
    }

    public List<String> getCondition() {
        return condition;
    }

    public void setCondition(List<String> condition) {
        this.condition = condition;
    }
}
