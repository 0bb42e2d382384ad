/*
 * Turns a list of central-manager applications into the site-manager counterparts registered for
 * them. Both methods skip applications not in the ENABLED state and look up the site manager
 * entity whose master is each remaining application. The first method collects each entity's
 * identificator, and the second collects that identificator's mapped form. Applications without an
 * entity are left out, and a lookup failure is logged and skips only that application.
 */
package com.samsung.solution.app.xoahappmgt.central.business.repliers;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.ISMAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.SMAppInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.types.SiteManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppState;

import org.apache.log4j.Logger;

public class SMApplicationListCreator {

	private static final Logger logger = Logger.getLogger(SMApplicationListCreator.class);

	private final ISMAppInfoManager smAppInfoManager;

	public SMApplicationListCreator(final ISMAppInfoManager smAppInfoManager) {
		this.smAppInfoManager = smAppInfoManager;
	}

	public List<ApplicationIdentificator> createSMApplicationList(List<Application> applicationList) {
		// Order follows the input list, and an empty input gives an empty result.
		List<ApplicationIdentificator> result = new ArrayList<ApplicationIdentificator>();
		for (Application application : applicationList) {
			// Applications in any state other than ENABLED never reach the lookup.
			if (!EAppState.ENABLED.equals(application.getState()))
				continue;

			// The identificator built from the central application serves as the master key for
			// the lookup.
			ApplicationIdentificator applicationIdentificator = new ApplicationIdentificator(application);
			try {
				SiteManagerAppInfoEntity siteManagerAppInfoEntity = this.smAppInfoManager
						.getInstallPackageByMaster(applicationIdentificator);
				// The result holds the site manager's identificator, not the central one used for
				// the lookup.
				if (siteManagerAppInfoEntity != null)
					result.add(siteManagerAppInfoEntity.getApplicationIdentificator());
			} catch (SMAppInfoManagerException e) {
				logger.error("Can't create SM application list.", e);
			}
		}
		return result;
	}

	public List<Map<String, String>> createSMMappedApplicationList(List<Application> applicationList) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Application application : applicationList) {
			if (!EAppState.ENABLED.equals(application.getState()))
				continue;

			ApplicationIdentificator applicationIdentificator = new ApplicationIdentificator(application);
			try {
				SiteManagerAppInfoEntity siteManagerAppInfoEntity = this.smAppInfoManager
						.getInstallPackageByMaster(applicationIdentificator);
				if (null != siteManagerAppInfoEntity)
					result.add(siteManagerAppInfoEntity.getApplicationIdentificator().getMapped());
			} catch (SMAppInfoManagerException e) {
				logger.error("Can't create SM mapped application list.", e);
			}
		}
		return result;
	}
}
