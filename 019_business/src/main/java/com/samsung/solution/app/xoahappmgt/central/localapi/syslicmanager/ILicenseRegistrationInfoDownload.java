/*
 * Declares writing the license settings as a PDF to the given output stream.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager;

import java.io.OutputStream;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;

public interface ILicenseRegistrationInfoDownload {

    void exportPdf(ILicenseSettings licenseSettings, OutputStream output);
}
