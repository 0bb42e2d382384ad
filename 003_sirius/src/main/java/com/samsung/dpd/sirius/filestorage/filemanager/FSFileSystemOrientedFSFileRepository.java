package com.samsung.dpd.sirius.filestorage.filemanager;

import java.util.Collection;

/**
 * Gives the file manager the ids that have stored descriptions, so directory entries can be
 * matched against them.
 */
public interface FSFileSystemOrientedFSFileRepository {

    /**
     * This method deleted description about files by it fileIDs values
     *
     * @param fileID collection of values of IDs
     */
    void deleteFilesByFileID(Collection<String> fileID);

    /**
     * Any file connected with FileStorageFile must be founded. This method
     * found all this file by it IDs
     *
     * @return Collection<String> with values of IDs.
     */
    Collection<String> getAllTheFileIds();

}
