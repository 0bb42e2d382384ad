/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.spi.app.resourceprocessor;

import java.io.InputStream;

import net.xoaframework.app.application.Application;

public interface IResourceProcessorFactorySpiService {

    String getId();

    String getProviderId();

    String getAlgorithm();

    String getServiceClassName();

    IResourceProcessor instance(Application application, String resourceId, InputStream resource);
}
