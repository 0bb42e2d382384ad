/*
 * Lists a device's stored files by type with paging and sorting, counts them, lists their ids, and
 * uploads a file from the user's PC to the device.
 */
package com.samsung.dpd.sirius.filestorage.core;

import java.util.Collection;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface FSDeviceManager {
    /**
     * Here start and count select a page, and sort and order choose the sort field and direction.
     */
    List<FSDeviceFile> getFSDeviceFiles(Long deviceId, String fileType, int start, int count, String sort, String order);

    int getFSDeviceFilesTotalNumber(Long deviceId);

    FSOperationResult addFileFromPC(Long deviceId, MultipartFile file);

    Collection<Long> getFileIds(Long deviceId, String fileType);
}
