package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sopapi.storage.FileInformation;

import java.io.Serializable;

/**
 * A file stored on a device as the device's storage files list it: the file id is its place in the device's list.
 */
public class FSDeviceFile implements Serializable {

    private Long deviceId;
    private Integer fileId;
    private String name;
    private FileInformation.Type type;
    private Integer key;
    private FileInformation.Persistence persistence;

    public Long getDeviceId() {
        return deviceId;
    }

    public Integer getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public FileInformation.Type getType() {
        return type;
    }

    public Integer getKey() {
        return key;
    }

    public FileInformation.Persistence getPersistence() {
        return persistence;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FSDeviceFile && deviceId.equals(((FSDeviceFile) obj).deviceId)
                && fileId.equals(((FSDeviceFile) obj).fileId);
    }

    @Override
    public int hashCode() {
        return deviceId.hashCode() * 31 + fileId.hashCode();
    }
}
