/*
 * Declares mailing the license settings, with a boolean outcome and framework failures passed
 * through.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.LicenseSettings;

import net.xoaframework.ext.types.AbstractBaseException;

public interface ILicenseRegistrationForEmail {

    boolean sendMail(LicenseSettings licenseSettings) throws AbstractBaseException;
}
