/*
 * Reads managed domains through the framework listing service registered under the IManagedDomain
 * class name, which is looked up again on each call. getManagedDomains returns every listed
 * domain, and getManagedDomain filters on resourceId. Both turn a ListingException into a
 * ManagedDomainInfoManagerException that keeps the same message code.
 */
package com.samsung.solution.app.xoahappmgt.central.business.domains.impl;

import com.samsung.solution.app.xoahappmgt.central.business.domains.IManagedDomainInfoManager;
import com.samsung.solution.app.xoahappmgt.central.business.domains.ManagedDomainInfoManagerException;

import java.util.ArrayList;
import java.util.List;

import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IQueryFilter;
import net.xoaframework.listing.ListingException;
import net.xoaframework.manageddomain.IManagedDomain;

/**
 * 
 * This class provide basic managed domain info manager implementation.
 * 
 */
public class ManagedDomainInfoManager implements IManagedDomainInfoManager{

	/**
	 * Source of the per-type listing services; set once in the constructor.
	 */
	private IListingManagerService listingManagerService;
	
	public ManagedDomainInfoManager(IListingManagerService listingManagerService) {
		this.listingManagerService = listingManagerService;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public List<IManagedDomain> getManagedDomains() throws ManagedDomainInfoManagerException {
		List<IManagedDomain> result = new ArrayList<IManagedDomain>();
		IListingService<IManagedDomain> listingService = listingManagerService.getService(IManagedDomain.class.getName());
		// Without a registered listing service the method returns an empty list, not null.
		if(null != listingService) {

			try {
				// Passes no criteria; getManagedDomain makes the same call with 1 instead of -1,
				// plus a resourceId criterion.
				IQueryFilter queryFilter = listingService.instanceQueryFilter(0, -1, null, null);
				result = listingService.getListing(queryFilter);
			} catch (ListingException e) {
				throw new ManagedDomainInfoManagerException(e);
			}
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public IManagedDomain getManagedDomain(long managedDomainResourceId)
			throws ManagedDomainInfoManagerException {
		IManagedDomain managedDomain = null;
		IListingService<IManagedDomain> listingService = listingManagerService.getService(IManagedDomain.class.getName());
		if(null != listingService) {

			try {
				List<Object> criterion = new ArrayList<Object>();	
				// Matches the resourceId property against the boxed id, so 42 becomes Long 42.
				criterion.add(listingService.getRestrictionFactory().eq("resourceId", Long.valueOf(managedDomainResourceId)));
				IQueryFilter queryFilter = listingService.instanceQueryFilter(0, 1, null, criterion);
				List<IManagedDomain> resultList = listingService.getListing(queryFilter);
				// Otherwise null is returned: no service, a null listing, or not exactly one
				// domain.
				if (null != resultList && resultList.size() == 1) {
					managedDomain = resultList.get(0);
				}
			} catch (ListingException e) {
				throw new ManagedDomainInfoManagerException(e);
			}
		}
		return managedDomain;
	}

}
