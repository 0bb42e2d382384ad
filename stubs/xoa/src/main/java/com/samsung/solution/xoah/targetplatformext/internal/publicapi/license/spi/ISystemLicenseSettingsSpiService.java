/* STAND-IN for the XOA platform extension API (com.samsung.solution.xoah.targetplatformext), which no registry serves: only what 019_business uses. */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;

import net.xoaframework.ext.types.AbstractBaseException;

public interface ISystemLicenseSettingsSpiService {

    ILicenseSettings getLicenseSettings() throws AbstractBaseException;

    void setLicenseSettings(LicenseSettings licenseSettings) throws AbstractBaseException;
}
