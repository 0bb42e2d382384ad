/*
 * Form-bound command holding the id of the group that DeleteGroupController deletes.
 */
package com.samsung.dpd.sirius.device.mvc;

public class DeleteGroupCommand {

    public DeleteGroupCommand() {

    }

    Long group;

    public Long getGroup() {
        return group;
    }

    public void setGroup(Long group) {
        this.group = group;
    }
}
