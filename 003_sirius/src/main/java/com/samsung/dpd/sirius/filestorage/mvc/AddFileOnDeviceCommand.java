/*
 * Form-bound request data for sending stored files to devices. It holds the id of a saved device
 * selection, the file ids to send, and an optional postpone flag with a date in epoch
 * milliseconds, which AddFileOnDeviceController turns into a schedule.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import java.util.Collection;

public class AddFileOnDeviceCommand {

    private boolean postpone;
    private String serverSelectionId;
    private Collection<Long> fileIds;
    private Long postponeDate;

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }

    public Collection<Long> getFileIds() {
        return fileIds;
    }

    public void setFileIds(Collection<Long> fileIds) {
        this.fileIds = fileIds;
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

    public void setPostpone(boolean postpone) {
        this.postpone = postpone;
    }

}
