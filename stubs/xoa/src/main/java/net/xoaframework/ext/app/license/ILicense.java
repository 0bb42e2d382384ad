/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.app.license;

import net.xoaframework.ext.types.IResource;

public interface ILicense extends IResource {

    enum ILicensePropertyIds {
        AppId("appId"), ResourceId("resourceId"), Type("type");

        private final String id;

        ILicensePropertyIds(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
