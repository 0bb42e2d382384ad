package com.samsung.solution.app.xoahappmgt.central.business.startup;

/**
 * Handler interface, which is responsible for processing of commit events on folders.
 * 
 * 
 */
public interface IFolderHandler {

    /**
     * {@link IFolderHandler} implementing observer uses this when specific folder commit
     * event occurred
     */
    void handleFolderContent() throws FolderHandlerException;
}
