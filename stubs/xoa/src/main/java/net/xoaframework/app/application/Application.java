/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.app.application;

import net.xoaframework.app.license.License;
import net.xoaframework.app.par.AppPackage;
import net.xoaframework.app.par.EAppPackageKey;
import net.xoaframework.ext.app.application.IApplication;
import net.xoaframework.ext.app.license.IXoaLicenseContainerService;

/** An application installed in the app container. */
public class Application implements IApplication {

    private final AppPackage appPackage;
    private final IXoaLicenseContainerService licenses;
    private volatile EAppState state = EAppState.DISABLED;

    public Application(AppPackage appPackage, IXoaLicenseContainerService licenses) {
        this.appPackage = appPackage;
        this.licenses = licenses;
    }

    public String getMetaInfo(EAppKey key) {
        return appPackage.getMetaInfo(EAppPackageKey.valueOf(key.name()));
    }

    public EAppState getState() {
        return state;
    }

    public void setState(EAppState state) {
        this.state = state;
    }

    /** The licence that the licence container holds for this application, or null. */
    public License getLicense() {
        return licenses.getLicense(getMetaInfo(EAppKey.ID));
    }

    public AppPackage getAppPackage() {
        return appPackage;
    }
}
