package com.samsung.solution.app.xoahappmgt.central.business.startup;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerPckgInfoEntity;

import java.io.File;

/**
 * Service responsible for extraction of plugged *.par file and returning
 * {@link net.xoaframework.solutionplatform.ipc.par.IParProcessor} instance. Moreover it must be
 * taken into mind, that during extraction new temporary folder is created, so also resource
 * cleanup is needed - for this purpose you can use {@link #cleanUp(IExtractedParToolset)}
 * method. Moreover, it should be called from implementing observer!
 * 
 * 
 */
public interface IParExtractor {
    /**
     * Extracts *.par file from {@link File} and returns
     * {@link net.xoaframework.solutionplatform.ipc.par.IParProcessor} instance.
     * 
     * @param parFile
     * @return {@link IExtractedParToolset} instance containing extracted *.par file details and
     *         resource cleanup information.
     * @throws ParExtractorException
     */
    IExtractedParToolset extractParFile(File parFile) throws ParExtractorException;

    /**
     * Extracts *.par file from {@link File} and returns
     * {@link net.xoaframework.solutionplatform.ipc.par.IParProcessor} instance.
     * 
     * @param parFile
     * @param parPckInfo
     * @return {@link IExtractedParToolset} instance containing extracted *.par file details and
     *         resource cleanup information.
     * @throws ParExtractorException
     */
    IExtractedParToolset extractParFile(File parFile, CentralManagerPckgInfoEntity parPckInfo)
                    throws ParExtractorException;

    /**
     * Implements cleanup procedure of backend specified by {@link IExtractedParToolset} instance.
     * 
     * @param extractedParToolset
     *            {@link IExtractedParToolset} instance, which should be cleaned up
     */
    void cleanUp(IExtractedParToolset extractedParToolset);
}
