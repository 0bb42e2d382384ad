/*
 * Request command naming, by id, the group whose filter conditions are asked for.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

public class DataGroupFilterConditionsCommand {

    private Long groupId;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
