/*
 * Looks up an app's license by resource id, or a license to activate, failing with
 * LicenseRetrieverException.
 */
package com.samsung.solution.app.xoahappmgt.central.business.licmanager;

import net.xoaframework.ext.app.license.ILicense;

public interface ILicenseRetriever {

	public ILicense getLicenseByResourceId(String vendorAppId, Long licenseResourceId) throws LicenseRetrieverException;
	public ILicense getLicenseForActivation(String vendorAppId) throws LicenseRetrieverException;

}
