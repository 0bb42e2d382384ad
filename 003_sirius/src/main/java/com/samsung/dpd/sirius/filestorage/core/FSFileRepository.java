package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sopapi.storage.FileInformation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

public interface FSFileRepository {

    /**
     * Add new file to database. Create entity in database and intput stream in internal file storage
     * @param fsFile
     * @param fileName
     * @param inputStream
     */
    void addFSFile(FSFile fsFile, String fileName, InputStream inputStream);

    /**
     * Update existing FS File
     * @param fsFile
     */
    void updateFSFile(FSFile fsFile);

    /**
     * Updates content of existing FS File. Contets will be replaced by inputstream
     * @param fsFile
     * @param inputStream
     */
    void updateFSFile(FSFile fsFile, InputStream inputStream);

    /**
     * Delete file from database and storage dir. Delete entity in database and intput stream in internal file storage
     * @param fsFileId
     */
    void deleteFSFile(Long fsFileId) throws IOException;

    /**
     * Get FSFile entity from database by id
     * @param fsFileId
     * @return
     */
    FSFile getFSFile(Long fsFileId);

    /**
     * Get All entities requested by ids array
     * @param fsFileIds
     * @return
     */
    List<FSFile> getFSFiles(List<Long> fsFileIds);

    /**
     * Get last entities of filetype
     * @param fileType
     * @return
     */
    List<FSFile> getLastFile(FSFile.FileType fileType,int fileNumber);

    /**
     * Generic request to fetch database entities
     *
     * @param fsFileType specific filetype, or NULL if need all files
     * @param offset offset for pagination or 0
     * @param maxFSFiles limit for pagination or 0 if no limit.
     * @param sortValue sorting value
     * @param sortDirection asc or desc
     * @return requested collection of FSFiles or empty collection
     */
    List<FSFile> getFSFiles(FSFile.FileType fsFileType, int offset, int maxFSFiles, String sortValue, String sortDirection);

    /**
     * Get list of all FSFiles
     * @return
     */
    Collection<FSFile> getAllFSFiles();

    /**
     * Get total number of fsfiles
     * @return
     */
    Integer getFilesTotalNumber();

    boolean isFilePresent(String name, FSFile.FileType fsFileType, int key);

    /**
     * Generic request to fetch database entities
     *
     * @param deviceId device id to get files
     * @param type file type (specific type or NULL if need all files)
     * @param offset offset for pagination or 0
     * @param maxFSFiles limit for pagination or 0 if no limit.
     * @param sortValue sorting value
     * @param sortDirection asc or desc
     * @return requested collection of FSFiles or empty collection
     */
    List<FSDeviceFile> getFSDeviceFiles(Long deviceId, FileInformation.Type type, int offset, int maxFSFiles, String sortValue, String sortDirection);

    /**
     * Get file stored on specific device
     *
     * @param deviceId device with file
     * @param fsFileId id of file
     * @return saved file with device id
     */
    FSDeviceFile getFSDeviceFile(Long deviceId, Long fsFileId);

    /**
     * Find ids of all working files
     *
     * @param fileType type of file
     * @return collection of ids
     */
    Collection<Long> getFileIds(FSFile.FileType fileType);


    /**
     * Find ids of all storage files on the device
     *
     * @param deviceId device with file to find
     * @param type optional type of file
     * @return collection of ids
     */
    Collection<Long> getDeviceFileIds(Long deviceId, FileInformation.Type type);
}
