/*
 * Form-bound browser upload: the target device id and the chosen file as a multipart part.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import org.springframework.web.multipart.MultipartFile;

public class AddFileOnDeviceFromPCCommand {

    private Long deviceId;
    private MultipartFile file;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public MultipartFile getFile() {
        return file;
    }

    public void setFile(MultipartFile file) {
        this.file = file;
    }
}
