/*
 * Request command holding the id of the group to apply a filter to, built on
 * AbstractProgressController's command type.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;

public class ApplyGroupFilterCommand extends AbstractProgressController.Command {

    private Long groupId;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
