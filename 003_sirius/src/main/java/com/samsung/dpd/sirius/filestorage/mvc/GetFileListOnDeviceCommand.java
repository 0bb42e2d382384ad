package com.samsung.dpd.sirius.filestorage.mvc;

/**
 * A page of the files stored on a device, as GetFileListOnServerCommand pages the server's files.
 */
public class GetFileListOnDeviceCommand extends GetFileListOnServerCommand {

    private Long deviceId;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }
}
