package com.samsung.solution.app.xoahappmgt.central.business.startup;

/**
 * Handler interface, which is responsible for processing of "first startup" events, so
 * events, which has to be done during very first MFP startup.
 * 
 * 
 */
public interface IFirstStartupHandler {

    /**
     * {@link IFirstStartupHandler} implementing observer uses this when startup event
     * occurred.
     */
    void handleFirstStartup() throws FirstStartupHandlerException;
}
