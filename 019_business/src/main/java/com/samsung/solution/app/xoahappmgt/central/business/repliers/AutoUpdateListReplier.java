/*
 * Answers a site's auto-update request with the running site applications it should update. A
 * requested app id, or failing that the configured force-update id, narrows the answer to the
 * single running application with that unique id. With no id from either source, the autoupdate
 * switch decides whether any list is returned at all. Otherwise the full running list is returned
 * only when the shared site manager version check passes, minus any app named by the
 * force-uninstall property; runtime lookup failures yield an empty list.
 */
package com.samsung.solution.app.xoahappmgt.central.business.repliers;

import com.samsung.solution.app.xoahappmgt.central.business.runtime.AppRuntimeInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.business.runtime.IAppRuntimeInfoManger;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.AutoUpdateRequest;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.configuration.IConfigurationManagement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;

public class AutoUpdateListReplier implements
		IReplier<AutoUpdateRequest, List<ApplicationIdentificator>> {

	private static final Logger logger = Logger
			.getLogger(AutoUpdateListReplier.class);
	private final IAppRuntimeInfoManger appRuntimeInfoManger;
	private final IConfigurationManagement configurationManagement;
	private final CheckSiteManagerVersionService siteManagerVersionVerifier;

	public AutoUpdateListReplier(
			final IAppRuntimeInfoManger appRuntimeInfoManger,
			final IConfigurationManagement configurationManagement,
			final CheckSiteManagerVersionService siteManagerVersionVerifier) {
		Validate.notNull(appRuntimeInfoManger);
		this.appRuntimeInfoManger = appRuntimeInfoManger;
		this.configurationManagement = configurationManagement;
		this.siteManagerVersionVerifier = siteManagerVersionVerifier;

		// Registers the two properties read in onRequest: force-update with no default value, and
		// autoupdate defaulting to true.
		this.configurationManagement.register(
				"xoah.appmgt.enable.sitepar.forceupdate", (String)null);
		this.configurationManagement.register(
				"xoah.appmgt.enable.sitepar.autoupdate", true);
	}

	@Override
	public List<ApplicationIdentificator> onRequest(
			final IXoaSiteConnectionSetting xoaSiteConnectionSetting,
			AutoUpdateRequest request) {
		String appId = request.getAppId();
		String forcedAppId = this.configurationManagement
				.getStringConfigurationProperty(
						"xoah.appmgt.enable.sitepar.forceupdate");

		// A request naming no app falls back to the force-update property, so a configured id
		// takes effect for requests that name none.
		if (StringUtils.isBlank(appId)
				&& StringUtils.isNotBlank(forcedAppId)) {
			appId = forcedAppId;
		}

		// With no id from either source and autoupdate switched off, an empty list is returned
		// before the runtime manager is consulted.
		if (StringUtils.isBlank(appId)
				&& !this.configurationManagement
						.getBoolConfigurationProperty("xoah.appmgt.enable.sitepar.autoupdate")) {
			return new ArrayList<ApplicationIdentificator>();
		}

		try {
			// Copied into a new ArrayList so the iterator removal further down alters only this
			// copy, not the list the runtime manager returned.
			List<ApplicationIdentificator> runningApplications = new ArrayList<ApplicationIdentificator>(
					this.appRuntimeInfoManger.getRunningSiteApplicationsList());
			// If an id is known but no running application has that unique id, the loop ends and
			// control falls through to the version check and the full list, not to an empty reply.
			if (!StringUtils.isBlank(appId)) {
				for (ApplicationIdentificator application : runningApplications) {
					if (appId.equals(application.getUniqueAppId())) {
						logger.debug("Returned application:" + application);
						List<ApplicationIdentificator> applicationsList = new ArrayList<ApplicationIdentificator>();
						applicationsList.add(application);
						return applicationsList;
					}
				}
			}

			// do not return running application if SM versions don't match and
			// disabled
			if (!this.siteManagerVersionVerifier
					.checkSiteManagerVersion(xoaSiteConnectionSetting)) {
				return new ArrayList<ApplicationIdentificator>();
			}

			// exclude the app forced to uninstall from the update list
			String forcedUninstallAppId = this.configurationManagement
					.getStringConfigurationProperty("xoah.appmgt.enable.sitepar.forceuninstall");
			// The force-uninstall property is registered by UninstallListReplier; a blank value
			// skips this filter entirely.
			if (!StringUtils.isBlank(forcedUninstallAppId)) {
				for (Iterator<ApplicationIdentificator> runningAppsIteraror = runningApplications
						.iterator(); runningAppsIteraror.hasNext();) {
					ApplicationIdentificator application = runningAppsIteraror
							.next();
					if (forcedUninstallAppId.equals(application
							.getUniqueAppId())) {
						logger.info("Removing forced app id to uninstall ("
								+ forcedUninstallAppId + ") from update list.");
						// Removing through the iterator avoids ConcurrentModificationException,
						// and every entry with that id is dropped, not just the first.
						runningAppsIteraror.remove();
					}
				}
			}
			logger.debug("Returned application list:" + runningApplications);
			return runningApplications;
		} catch (AppRuntimeInfoManagerException e) {
			// The failure is only logged; the caller then receives the empty list below rather
			// than an exception.
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<ApplicationIdentificator>();
	}

}
