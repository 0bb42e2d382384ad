/*
 * Builds a fresh NestedParProcessor for each resource stream through the framework's resource
 * processor SPI, and all of them share the one INestedParHandler given to the constructor. The
 * identification methods return constants: the id is this class's name, the service class name is
 * the SPI interface's name, and the algorithm and provider id are fixed strings.
 */
package com.samsung.solution.app.xoahappmgt.central.business.resources;

import com.samsung.solution.app.xoahappmgt.central.business.startup.INestedParHandler;

import java.io.InputStream;

import net.xoaframework.app.application.Application;
import net.xoaframework.spi.app.resourceprocessor.IResourceProcessor;
import net.xoaframework.spi.app.resourceprocessor.IResourceProcessorFactorySpiService;

public class NestedParProcessorFactorySpiService implements IResourceProcessorFactorySpiService {

    // //////////////////////////////////////////////////////////////////////////
    // Constants
    // //////////////////////////////////////////////////////////////////////////

    /**
     * Algorithm of this SPI service
     */
    private static final String    SPI_SERVICE_ALGORITHM = "NestedParProcessorFactoryService";

    // //////////////////////////////////////////////////////////////////////////
    // Variables
    // //////////////////////////////////////////////////////////////////////////

    /**
     * Handler to be used for processing of Nested *.par file commits
     */
    private INestedParHandler      siteManagerParFileHandler;

    // //////////////////////////////////////////////////////////////////////////
    // Construction
    // //////////////////////////////////////////////////////////////////////////

    public NestedParProcessorFactorySpiService(final INestedParHandler siteManagerParFileHandler) {
        // Shared by every processor that instance() creates, and not checked for null.
        this.siteManagerParFileHandler = siteManagerParFileHandler;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Methods and logic
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public String getId() {
        // The id is this class's fully qualified name, while getServiceClassName reports the
        // interface name.
        return NestedParProcessorFactorySpiService.class.getName();
    }

    @Override
    public String getProviderId() {
        return "Samsung.UniThru";
    }

    @Override
    public String getAlgorithm() {
        return SPI_SERVICE_ALGORITHM;
    }

    @Override
    public String getServiceClassName() {
        return IResourceProcessorFactorySpiService.class.getName();
    }

    /**
     * resourceIdentifier is ignored. The stream passes to the new processor, which closes it when
     * process runs with ENABLED, so nothing else should read it afterwards.
     */
    @Override
    public IResourceProcessor instance(final Application application,
                    final String resourceIdentifier, final InputStream resourceIs) {
        // NOTE: Resource Identifier is not used
        return new NestedParProcessor(application, resourceIs, siteManagerParFileHandler);
    }
}
