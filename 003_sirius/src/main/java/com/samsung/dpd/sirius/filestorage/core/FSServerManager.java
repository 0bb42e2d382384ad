package com.samsung.dpd.sirius.filestorage.core;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * File-storage operations that report failure through FSOperationResult error codes instead of
 * exceptions.
 */
public interface FSServerManager {

	public FSOperationResult addFile(MultipartFile form);
	
	public FSOperationResult addFile(File form);	
	
	public List<FSFile> getFSFiles(String fileType, int start, int limit, String sortBy, String order);
	
	public FSOperationResult deleteFile(List<Long> id);
	
	/**
	 * Rewrites the key inside a stored file; only PCL fonts and macros carry keys.
	 */
	public FSOperationResult setKeyonFile(Long file, int key);	
	
	public List<FSFile> getFSFiles(List<Long> fileIds);	
	
	public int getFilesTotalNumber();

    /**
     * Return the IDs of the files contained in this FS.
     * @param fileType The type of files we want.
     */
    public Collection<Long> getFileIds(String fileType);
}
