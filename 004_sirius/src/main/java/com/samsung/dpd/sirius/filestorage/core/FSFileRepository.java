/*
 * Declares storage for locally kept FSFile records with their binary content, and for FSDeviceFile
 * records describing files held on each device. FSDeviceOperation reads through getFSFile and
 * getFSDeviceFile and stores downloaded content through addFSFile.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sopapi.storage.FileInformation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

public interface FSFileRepository {

    void addFSFile(FSFile file, String fileName, InputStream inputStream);
    void updateFSFile(FSFile file);
    void updateFSFile(FSFile file, InputStream inputStream);
    void deleteFSFile(Long id) throws IOException;
    FSFile getFSFile(Long id);
    List<FSFile> getFSFiles(List<Long> ids);
    /**
     * from and count select a page of results, and sortField and sortOrder are passed as text.
     */
    List<FSFile> getFSFiles(FSFile.FileType fileType, int from, int count, String sortField, String sortOrder);
    Collection<FSFile> getAllFSFiles();
    Integer getFilesTotalNumber();

    List<FSDeviceFile> getFSDeviceFiles(Long deviceId, FileInformation.Type type, int from, int count, String sortField, String sortOrder);
    FSDeviceFile getFSDeviceFile(Long deviceId, Long fileId);
    Collection<Long> getFileIds(FSFile.FileType fileType);
    Collection<Long> getDeviceFileIds(Long deviceId, FileInformation.Type fileType);
}
