package com.samsung.solution.app.xoahappmgt.central.business.startup;

import java.io.File;

import net.xoaframework.app.application.Application;

/**
 * Handler interface, which is responsible for handling of nested *.par files
 * 
 * 
 */
public interface INestedParHandler {

    /**
     * Handles nested *.par {@link File} for given master {@link Application}
     * 
     * @param masterApplication
     * @param nestedParFile
     * @throws NestedParHandlerException
     */
    void onFileHandler(Application masterApplication, File nestedParFile)
                    throws NestedParHandlerException;
}
