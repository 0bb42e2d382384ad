/* STAND-IN for the XOA platform extension API (com.samsung.solution.xoah.targetplatformext), which no registry serves: only what 019_business uses. */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.license;

import java.util.Collection;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messagecode.MessageCodeIdException;

import net.xoaframework.app.license.XOALicenseException;
import net.xoaframework.ext.app.license.ILicense;
import net.xoaframework.ext.app.license.IXoaLicenseContainerService;

public interface XoaLicenseContainerExtended extends IXoaLicenseContainerService {

    void returnActivationOnline(ILicense license) throws XOALicenseException, MessageCodeIdException;

    Collection<ILicense> activateLicenseOffline(String lsn, String activationKey)
            throws XOALicenseException, MessageCodeIdException;

    Collection<ILicense> activateLicenseOnline(String lsn) throws XOALicenseException, MessageCodeIdException;
}
