/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.spi.app.resourceprocessor;

import net.xoaframework.app.application.EAppState;

public interface IResourceProcessor {

    boolean process(EAppState state);

    void commit();

    boolean rollback();
}
