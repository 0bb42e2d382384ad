/*
 * Looks up IXoaSite records through the listing service that IListingManagerService returns for
 * the IXoaSite class name. getSiteManagers restricts on the managed domain's resource id and
 * returns all matching rows. getSiteManager restricts on a site resource id and accepts a result
 * only when exactly one row comes back. The two differ on failure: the list query logs a
 * ListingException and rethrows it as SiteInfoManagerException, whereas the single lookup logs it,
 * logs a warning and returns null. If no listing service is registered, the list query returns an
 * empty list and the single lookup returns null.
 */
package com.samsung.solution.app.xoahappmgt.central.business.sites.impl;

import com.samsung.solution.app.xoahappmgt.central.business.sites.ISiteInfoManager;
import com.samsung.solution.app.xoahappmgt.central.business.sites.SiteInfoManagerException;

import java.util.ArrayList;
import java.util.List;

import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IQueryFilter;
import net.xoaframework.listing.ListingException;
import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.xoacommunication.IXoaSite;

import org.osgi.service.log.LogService;

public class SiteInfoManager implements ISiteInfoManager {

    // //////////////////////////////////////////////////////////////////////////
    // Variables
    // //////////////////////////////////////////////////////////////////////////

    /**
     * Service for getting listing services
     */
    private final IListingManagerService listingManagerService;

    /**
     * Internal logging service
     */
    private final LogService             logService;

    // //////////////////////////////////////////////////////////////////////////
    // Construction
    // //////////////////////////////////////////////////////////////////////////

    public SiteInfoManager(final IListingManagerService listingManagerService,
                    final LogService logService) {
        this.listingManagerService = listingManagerService;
        this.logService = logService;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Methods and logic
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public List<IXoaSite> getSiteManagers(final IManagedDomain managedDomain)
                    throws SiteInfoManagerException {
        List<IXoaSite> result = new ArrayList<IXoaSite>();
        try {
            IListingService<IXoaSite> listingService = listingManagerService
                            .getService(IXoaSite.class.getName());
            if (null != listingService) {
                // managedDomain is dereferenced here and in the error log without a null check, so
                // it must not be null.
                Long managedDomainResourceId = managedDomain.getResourceId();
                // create and execute query
                List<Object> criterion = new ArrayList<Object>();
                // The restriction matches rows whose managedDomains.resourceId property equals the
                // domain's id.
                criterion.add(listingService.getRestrictionFactory().eq(
                                "managedDomains.resourceId",
                                managedDomainResourceId));
                // Passes -1 where getSiteManager passes 1, and this method returns every row the
                // listing yields.
                IQueryFilter queryFilter = listingService.instanceQueryFilter(0, -1, null,
                                criterion);
                result = listingService.getListing(queryFilter);
            }
        } catch (ListingException e) {
            logService.log(LogService.LOG_ERROR,
                            "Can't get Site Managers for Managed Domain ID=" + managedDomain.getName(),
                            e);
            // This compiles through the generic wrapping constructor, so ListingException is
            // itself an AbstractBaseException, and its message and code carry over.
            throw new SiteInfoManagerException(e);
        }
        return result;
    }

    @Override
    public IXoaSite getSiteManager(final Long siteManagerResourceId)
                    throws SiteInfoManagerException {
        IXoaSite result = null;
        IListingService<IXoaSite> listingService = listingManagerService
                        .getService(IXoaSite.class.getName());
        try {
            if (null != listingService) {
                // create query
                List<Object> criterion = new ArrayList<Object>();
                criterion.add(listingService.getRestrictionFactory().eq(
                                IXoaSite.IXoaSitePropertyIds.ResourceId.getId(), siteManagerResourceId));
                IQueryFilter queryFilter = listingService.instanceQueryFilter(0, 1, null,
                                criterion);
                // execute query
                List<IXoaSite> siteManagers = listingService.getListing(queryFilter);
                // Exactly one row is accepted. An empty list, a null list or more than one row all
                // leave result null.
                if (null != siteManagers && siteManagers.size() == 1) {
                    result = siteManagers.get(0);
                }
            }
        } catch (ListingException e) {
            // The failure is swallowed and result stays null, so the warning below is logged too
            // and the caller sees the same null as for not-found.
            logService.log(LogService.LOG_ERROR,
                            "Can't get Site Manager information for ID=" + siteManagerResourceId, e);
        }
        if (null == result) {
            logService.log(LogService.LOG_WARNING, "No Site Manager found for ID=" + siteManagerResourceId);
        }

        return result;
    }
}
