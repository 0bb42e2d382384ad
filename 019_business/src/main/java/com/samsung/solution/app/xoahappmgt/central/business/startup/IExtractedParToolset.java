package com.samsung.solution.app.xoahappmgt.central.business.startup;

import net.xoaframework.solutionplatform.ipc.par.IParProcessor;

/**
 * Holder of extracted *.par information. This interface contains both Par Processor and
 * File Extraction path used for cleanup - For more details see {@link IParExtractor#cleanUp(IExtractedParToolset)}.
 * 
 * 
 */
public interface IExtractedParToolset {

    /**
     * @return The {@link IParProcessor} instance containing information about specified
     *         *.par file commit data
     */
    IParProcessor getParProcessor();

    /**
     * @return The {@link String}, which is file system path of *.par file extraction. The
     *         content of this extraction should be cleaned up after.
     */
    String getExtractionPath();
}
