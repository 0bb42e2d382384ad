package com.samsung.solution.app.xoahappmgt.central.business.startup;

import java.io.File;

/**
 * Handler interface, which is responsible for processing of commit events on files.
 * 
 * 
 */
public interface IFileHandler {

    /**
     * {@link IFileHandler} implementing observer uses this when specific file commit
     * event occurred
     * 
     * @param file
     *            Represents committed removables file
     */
    void onFileHandler(final File file) throws FileHandlerException;
}
