/*
 * Form-bound data for a delete-on-device task: target device ids, a selection id, file ids, and an
 * optional postponement with a date in epoch milliseconds.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import java.util.Collection;

public class DeleteFileOnDeviceCommand {
    private Collection<Long> deviceIds;

    private boolean postpone;
    private String serverSelectionId;
    private Long postponeDate;
    private Collection<Long> fileIds;

    public Collection<Long> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(Collection<Long> deviceIds) {
        this.deviceIds = deviceIds;
    }


    public Collection<Long> getFileIds() {
        return fileIds;
    }

    public void setFileIds(Collection<Long> userIds) {
        this.fileIds = userIds;
    }

    public Long getPostponeDate() {
        return postponeDate;
    }

    public void setPostponeDate(Long postponeDate) {
        this.postponeDate = postponeDate;
    }

    public boolean isPostpone() {
        return postpone;
    }

    /**
     * Because this setter is named setIsPostpone, binding writes the flag through a property
     * called isPostpone, while isPostpone() exposes it for reading as postpone.
     */
    public void setIsPostpone(boolean postpone) {
        this.postpone = postpone;
    }

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }
}
