/*
 * Declares two operations for a site-manager resource id: listing its application details, and
 * sending an installation request for one application id, with a boolean outcome.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.details.site;

import java.util.Collection;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.SiteManagerAppDetailsDto;

public interface ISiteDetailsManager {

    Collection<SiteManagerAppDetailsDto> getSiteManagerApplications(Long siteManagerResourceId)
            throws SiteDetailsManagerException;

    boolean sendInstallationRequest(Long siteManagerResourceId, String appId) throws SiteDetailsManagerException;
}
