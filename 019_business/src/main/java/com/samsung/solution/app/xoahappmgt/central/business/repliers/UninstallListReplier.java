/*
 * Decides which of the applications a site manager reports should be uninstalled there. If the
 * site manager version check fails, the reply holds at most the app named by the force-uninstall
 * property. Otherwise each reported app is mapped to its central master app. An app is listed for
 * uninstall when a master exists and it is either the forced app or matches no central
 * application. Mapping failures are logged and skip only that app.
 */
package com.samsung.solution.app.xoahappmgt.central.business.repliers;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.ISMAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.SMAppInfoManagerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.utils.IApplicationMatcher;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.configuration.IConfigurationManagement;

import java.util.ArrayList;
import java.util.List;

import net.xoaframework.app.XOAAppContainer;
import net.xoaframework.app.application.Application;
import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UninstallListReplier implements
		IReplier<List<ApplicationIdentificator>, List<ApplicationIdentificator>> {

	private static final Logger logger = Logger
			.getLogger(UninstallListReplier.class);

	private final ISMAppInfoManager smAppInfoManager;
	private final XOAAppContainer xoaAppContainer;
	private final IApplicationMatcher multiMatcher;
	private final CheckSiteManagerVersionService checkSiteManagerVersionService;
	private IConfigurationManagement configurationManagement;

	public UninstallListReplier(
			final ISMAppInfoManager smAppInfoManager,
			final XOAAppContainer xoaAppContainer,
			final IApplicationMatcher multiMatcher,
			final CheckSiteManagerVersionService checkSiteManagerVersionService,
			final IConfigurationManagement configurationManagement) {
		this.smAppInfoManager = smAppInfoManager;
		this.xoaAppContainer = xoaAppContainer;
		this.multiMatcher = multiMatcher;
		this.checkSiteManagerVersionService = checkSiteManagerVersionService;
		this.configurationManagement = configurationManagement;
		// Registered here with no default; AutoUpdateListReplier reads the same property to drop
		// that app from update lists.
		this.configurationManagement.register(
				"xoah.appmgt.enable.sitepar.forceuninstall",
				(String)null);
	}

	@Override
	public List<ApplicationIdentificator> onRequest(
			IXoaSiteConnectionSetting xoaSiteConnectionSetting,
			List<ApplicationIdentificator> request) {
		String forcedUninstallAppId = this.configurationManagement
				.getStringConfigurationProperty("xoah.appmgt.enable.sitepar.forceuninstall");

		// With the version check failing, only a forced uninstall is honoured, and no other
		// reported app is listed.
		if (!this.checkSiteManagerVersionService
				.checkSiteManagerVersion(xoaSiteConnectionSetting)) {
			List<ApplicationIdentificator> result = new ArrayList<ApplicationIdentificator>();
			ApplicationIdentificator forcedApplication = findForcedUninstallApplication(
					request, forcedUninstallAppId);
			if (forcedApplication != null) {
				result.add(forcedApplication);
			}
			return result;
		}

		List<ApplicationIdentificator> result = new ArrayList<ApplicationIdentificator>();
		// Fetched once before the loop and reused for every reported app.
		List<Application> cmApplications = this.xoaAppContainer
				.getAllApplications();
		for (ApplicationIdentificator smAppId : request) {

			try {
				// A null master means the app is not known as a site copy of a central app, so it
				// is never listed, even when it is the forced app.
				ApplicationIdentificator cmAppId = this.smAppInfoManager
						.getMasterAppIdBySlaveAppId(smAppId);
				// Example with forced id A: reported app A with a master is listed even if its
				// central app is installed, while reported app B with a master is listed only if
				// no central application matches that master.
				if (cmAppId != null
						&& (smAppId.getUniqueAppId()
								.equals(forcedUninstallAppId) || checkCmApplicationNotInstalled(
								cmAppId, cmApplications))) {
					logger.warn("Going to uninstall site manager application: "
							+ smAppId);
					result.add(smAppId);
				}
			} catch (SMAppInfoManagerException e) {
				logger.error("Can't handle uninstall app list request.", e);
			}

		}
		return result;
	}

	private ApplicationIdentificator findForcedUninstallApplication(
			List<ApplicationIdentificator> request, String forcedUninstallAppId) {
		// A blank or null forced id returns null at once, so the loop never compares against it.
		if (StringUtils.isBlank(forcedUninstallAppId)) {
			return null;
		}
		for (ApplicationIdentificator smAppId : request) {
			// Only the first reported app with the forced id is returned.
			if (smAppId.getUniqueAppId().equals(forcedUninstallAppId)) {
				return smAppId;
			}
		}
		return null;
	}

	private boolean checkCmApplicationNotInstalled(
			ApplicationIdentificator cmAppId, List<Application> cmApplications) {
		// Returns false at the first central application the matcher accepts. An empty central
		// list gives true, so every mapped app then counts as not installed.
		for (Application cmApplication : cmApplications) {
			if (this.multiMatcher.doesMatch(cmApplication, cmAppId)) {
				return false;
			}
		}
		return true;
	}

}
