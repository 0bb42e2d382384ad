/*
 * Fetches licenses from the listing service registered under the ILicense class name; both
 * services are supplied by the constructor or by the setters. getLicenseByResourceId needs exactly
 * one match on app id and resource id, and otherwise throws with the get-license message code.
 * getLicenseForActivation looks for a trial or built-in trial license of the app and returns null
 * when it finds none.
 */
package com.samsung.solution.app.xoahappmgt.central.business.licmanager.impl;

import com.samsung.solution.app.xoahappmgt.central.business.licmanager.ILicenseRetriever;
import com.samsung.solution.app.xoahappmgt.central.business.licmanager.LicenseRetrieverException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.xoaframework.app.license.ELicenseType;
import net.xoaframework.ext.app.license.ILicense;
import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IQueryFilter;
import net.xoaframework.listing.IRestrictionFactory;
import net.xoaframework.listing.ListingException;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

public class LicenseManagerRetriever implements ILicenseRetriever {

	private IListingManagerService listingManagerService;
	private IMessageCodeManagerService messageCodeManagerService;

	/**
	 * Leaves both services null, so both setters must run before either lookup is called.
	 */
	public LicenseManagerRetriever() {
		
	}
	
	public LicenseManagerRetriever(
			IListingManagerService listingManagerService, 
			IMessageCodeManagerService messageCodeManagerService) {
		
		this.listingManagerService = listingManagerService;
		this.messageCodeManagerService = messageCodeManagerService;
	}

	public IListingManagerService getListingManagerService() {
		return listingManagerService;
	}

	public IMessageCodeManagerService getMessageCodeManagerService() {
		return messageCodeManagerService;
	}

	public void setListingManagerService(IListingManagerService listingManagerService) {
		this.listingManagerService = listingManagerService;
	}

	public void setMessageCodeManagerService(IMessageCodeManagerService messageCodeManagerService) {
		this.messageCodeManagerService = messageCodeManagerService;
	}

	@Override
	public ILicense getLicenseByResourceId(String vendorAppId, Long licenseResourceId) throws LicenseRetrieverException {
		ILicense result = null;
		
		// The service is used without a null check, so it must be registered before this call.
		IListingService<ILicense> licenseListingService = listingManagerService.getService(ILicense.class.getName());
		List<Object> criteriaList = new ArrayList<Object>();
		try {
			// Both criteria go into one list: the app id and the license resource id.
			criteriaList.add(licenseListingService.getRestrictionFactory().eq(ILicense.ILicensePropertyIds.AppId.getId(), vendorAppId));
			criteriaList.add(licenseListingService.getRestrictionFactory().eq(ILicense.ILicensePropertyIds.ResourceId.getId(), licenseResourceId));
			IQueryFilter queryFilter = licenseListingService.instanceQueryFilter(
					0, 1, null, criteriaList);

			List<ILicense> licenses = licenseListingService.getListing(queryFilter);
			// Zero or several matches leave result null and lead to the exception below.
			if (licenses.size() == 1) {
				result = licenses.get(0);
			}
		} catch (ListingException e) {
			// A listing failure is only printed; result stays null, so the code below throws.
			e.printStackTrace();
		}
		
		if (null == result) {
			IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.ipc.get.license.error");
			// The message text is the code's message format applied to null arguments.
			throw new LicenseRetrieverException(messageCode.getMessageFormat().format(null), messageCode);
		}
		
		return (result);
	}

	@Override
	public ILicense getLicenseForActivation(String vendorAppId) throws LicenseRetrieverException {
		ILicense result = null;
		
		IListingService<ILicense> licenseListingService = listingManagerService.getService(ILicense.class.getName());
		List<Object> criteriaList = new ArrayList<Object>();
		// Taken before the try block; this factory builds every criterion below.
		IRestrictionFactory restrictionFactory = licenseListingService.getRestrictionFactory();
		try {
			// Accepts either trial type, so a Trial license of vendorAppId matches while a license
			// of neither type does not.
			Object licenseTypeCriterion = restrictionFactory.or(
					restrictionFactory.eq(ILicense.ILicensePropertyIds.Type.getId(), ELicenseType.BuiltinTrial), 
					restrictionFactory.eq(ILicense.ILicensePropertyIds.Type.getId(), ELicenseType.Trial));
			Object licenseAppIdCriterion = restrictionFactory.eq(ILicense.ILicensePropertyIds.AppId.getId(), vendorAppId); 
			criteriaList.add(licenseTypeCriterion);
			criteriaList.add(licenseAppIdCriterion);

			IQueryFilter queryFilter = licenseListingService.instanceQueryFilter(
					0, 1, null, criteriaList);

			Collection<ILicense> licenseList = licenseListingService.getListing(queryFilter);
			// Anything but exactly one license, including a null collection, leaves result null.
			if (null != licenseList && licenseList.size() == 1) {
				result = licenseList.iterator().next();
			}
			
		} catch (ListingException e) {
			e.printStackTrace();
		}
		
		// Returns null, without throwing, when nothing matches or the listing fails.
		return (result);
	}

}
