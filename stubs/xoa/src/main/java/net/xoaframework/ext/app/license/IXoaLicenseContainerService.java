/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.app.license;

import net.xoaframework.app.license.License;
import net.xoaframework.app.license.XOALicenseException;
import net.xoaframework.ext.app.application.IApplication;

public interface IXoaLicenseContainerService {

    License getLicense(String appId);

    String requestLicense(ILicense license, String lsn) throws XOALicenseException;

    String requestLicense(IApplication application, String lsn) throws XOALicenseException;

    String returnLicense(ILicense license) throws XOALicenseException;

    void confirmReturnLicense(ILicense license, String returnKey) throws XOALicenseException;

    String getMachineSerialNum();
}
