package com.samsung.dpd.sirius.filestorage.filemanager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps file contents in local storage under generated names. A saved file stays hidden from
 * loadFile until publishFile releases it, and loadFile also returns null for a name with nothing
 * on disk. Callers keep ownership of the streams they pass in.
 */
public interface FSFileManager {

    /**
     * Save physically file
     *
     * @param file file objects
     * @return Objects which are marked as saved
     * @throws IOException
     */
    public File saveFile(File file) throws IOException;

    /**
     * Function for saving the data from input stream
     *
     * @param dataFileId name of file
     * @param inputStream inputStream cpontain data of source file
     * @return object of saved file
     * @throws IOException
     */
    public File saveFile(String dataFileId, InputStream inputStream) throws IOException;


    /**
     * Load file from the storage specified by fileId If file was uploaded but
     * not published, method returns null
     *
     * @param fileId
     * @return object or null if file was not published
     * @throws IOException
     */
    public File loadFile(String fileId) throws IOException;

    /**
     * Delete file from the storage specified by fileId
     *
     * @param fileId
     * @throws IOException
     */
    public void deleteFile(String fileId) throws IOException;

    /**
     * Mark physical file as published and could be used
     *
     * @param fileId
     * @return whether file published
     */
    public boolean publishFile(String fileId);

     /**
     * Replace the source file from the storage specified by fileId
     *
     * @param fileId source file id
     * @throws IOException
     */
    public boolean replaceFile(String fileId, InputStream inputStream) throws IOException;


}
