/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.solutionplatform.ipc.par;

import net.xoaframework.app.par.EAppPackageKey;

public interface IAppPackage {

    String getMetaInfo(EAppPackageKey key);
}
