/*
 * Decides whether the site manager behind a connection may receive updates from this central
 * manager. When the same-version property (registered here, default true) is on, both managers are
 * looked up by name through the listing service and their VERSION properties are compared. Null
 * settings, a missing manager or a version mismatch give false, and each case is logged. With the
 * property off, every site passes.
 */
package com.samsung.solution.app.xoahappmgt.central.business.repliers;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.configuration.IConfigurationManagement;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.xoacommunication.ISiteManagerPropertyIds;

import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.solutionplatform.xoacommunication.IJMSConnectionFactoryService;
import net.xoaframework.xoacommunication.IXoaSite;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CheckSiteManagerVersionService {

	private static final Logger logger = Logger.getLogger(CheckSiteManagerVersionService.class);

	private IConfigurationManagement configurationManagement;
	private IListingManagerService listingManagerService;
	private IJMSConnectionFactoryService jmsConnectionFactoryService;

	public CheckSiteManagerVersionService(final IConfigurationManagement configurationManagement,
			final IListingManagerService listingManagerService,
			final IJMSConnectionFactoryService jmsConnectionFactoryService) {
		this.jmsConnectionFactoryService = jmsConnectionFactoryService;
		this.listingManagerService = listingManagerService;
		this.configurationManagement = configurationManagement;
		this.configurationManagement.register("xoah.appmgt.update.only.same.sm.version", true);
	}

	/**
	 * Checks run in order: the property, the connection settings, the site lookup, the central
	 * lookup, then the version comparison; the first failure returns false.
	 */
	public boolean checkSiteManagerVersion(IXoaSiteConnectionSetting xoaSiteConnectionSetting) {
		if (!this.configurationManagement
				.getBoolConfigurationProperty("xoah.appmgt.update.only.same.sm.version")) {
			return true;
		}
		if (xoaSiteConnectionSetting == null) {
			logger.error("Connection settings arrived are null.");
			return false;
		}
		// The site is found by the connection's host id, used as the site name.
		IXoaSite siteManager = this.findSiteManager(listingManagerService, xoaSiteConnectionSetting.getHostId());
		if (siteManager == null) {
			logger.error("Cannot find site manager by connection settings");
			return false;
		}
		// The central manager's own site entry is found under the built-in site manager name taken
		// from the JMS connection factory service.
		IXoaSite centralManager = this.findSiteManager(this.listingManagerService,
				this.jmsConnectionFactoryService.getBuiltInSiteManagerName());
		if (centralManager == null) {
			logger.error("Cannot find central manager.");
			return false;
		}
		String siteVersion = (String) siteManager.getPropertyValue(ISiteManagerPropertyIds.VERSION);
		String centralVersion = (String) centralManager.getPropertyValue(ISiteManagerPropertyIds.VERSION);
		// A prefix test, not equality: central 2.1.3 with site 2.1 passes, while central 2.1 with
		// site 2.1.3 fails. StringUtils.startsWith counts two null versions as a match and gives
		// false when exactly one is null.
		if (!StringUtils.startsWith(centralVersion, siteVersion)) {
			logger.info("Skipping site manager auto update as versions don't match. Server version:" + centralVersion
					+ " SM version:" + siteVersion);
			return false;
		}
		return true;
	}

	/**
	 * Fetches the IXoaSite listing service and looks a resource up by its Name property; the
	 * callers treat a null result as a missing site.
	 */
	private IXoaSite findSiteManager(final IListingManagerService listingManagerService, final String siteName) {
		IListingService<IXoaSite> listingService = listingManagerService.getService(IXoaSite.class.getName());

		return (IXoaSite) listingService.getResourceById(IXoaSite.IXoaSitePropertyIds.Name.getId(), siteName);
	}
}
