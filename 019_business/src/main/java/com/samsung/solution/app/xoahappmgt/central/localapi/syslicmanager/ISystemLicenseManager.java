/*
 * Declares the system license operations by application id: the merged license, single and paged
 * licenses, request and return keys, online and confirmed returns, activation and the license
 * settings. Reads and keys fail with SystemLicenseManagerException, while online return, settings
 * and activation declare the wider AbstractBaseException.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager;

import java.util.Collection;
import java.util.List;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.LicenseSettings;

import net.xoaframework.app.license.License;
import net.xoaframework.ext.app.license.ILicense;
import net.xoaframework.ext.types.AbstractBaseException;

public interface ISystemLicenseManager {

    License getMergedLicense(String appId) throws SystemLicenseManagerException;

    ILicense getLicense(Long licenseId) throws SystemLicenseManagerException;

    List<ILicense> getPagedLicenses(String appId, String lsn, int start, int limit, String sort, String dir)
            throws SystemLicenseManagerException;

    int getPagedLicensesFullSize(String appId) throws SystemLicenseManagerException;

    void returnSystemLicenseOnline(String appId, Long licenseResourceId) throws AbstractBaseException;

    String getSystemLicenseRequestKey(String appId, String lsn) throws SystemLicenseManagerException;

    /**
     * Returns a string key for one license resource; confirmSystemLicenseReturn later takes a key
     * together with the same application and license resource ids.
     */
    String getSystemLicenseReturnKey(String appId, Long licenseResourceId) throws SystemLicenseManagerException;

    void confirmSystemLicenseReturn(String appId, Long licenseResourceId, String licenseReturnKey)
            throws SystemLicenseManagerException;

    String getMachineSerialNumber() throws SystemLicenseManagerException;

    ILicenseSettings getLicenseSettings() throws AbstractBaseException;

    void setLicenseSettings(LicenseSettings licenseSettings) throws AbstractBaseException;

    /**
     * Both activation overloads take the lsn; this one also takes an activation key, the other
     * takes none.
     */
    Collection<ILicense> activateLicense(String licenseActivationKey, String lsn) throws AbstractBaseException;

    Collection<ILicense> activateLicense(String lsn) throws AbstractBaseException;

    /** "A" active, "E" expired or not licensed, else the days left of the built-in trial. */
    String getMainLicenseType();
}
