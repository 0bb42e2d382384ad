package com.samsung.solution.app.xoahappmgt.central.business.sites;

import java.util.List;

import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.xoacommunication.IXoaSite;

/**
 * Site Manager information management service
 * 
 * 
 */
public interface ISiteInfoManager {
    /**
     * Retrieves list of Site Manager information for given Managed Domain.
     * 
     * @param managedDomain
     *            - {@link IManagedDomain} to retrieve Site Manager information for
     * @return List of {@link IXoaSite} instances
     * @throws SiteInfoManagerException
     *             Thrown if any error occurs during Site Manager information retrieval
     */
    List<IXoaSite > getSiteManagers(IManagedDomain managedDomain) throws SiteInfoManagerException;

    /**
     * Retrieves {@link IXoaSite} instance based on provided <I>siteManagerId</I>.
     * 
     * @param siteManagerId
     *            Unique Site Manager ID, as defined in {@link IXoaSite}
     * @return {@link IXoaSite} - instance of Site Manager information, if found,
     *         <I>null</I> otherwise
     * @throws SiteInfoManagerException
     *             Thrown if any error occurs during Site Manager information retrieval
     */
    IXoaSite getSiteManager(Long siteManagerId) throws SiteInfoManagerException;
}
