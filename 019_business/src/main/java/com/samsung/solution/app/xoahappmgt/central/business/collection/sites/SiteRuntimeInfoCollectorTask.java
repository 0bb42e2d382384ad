/*
 * Collects runtime information about applications from each site of each managed domain and stores
 * it. run walks the domains from IManagedDomainInfoManager and asks ISiteInfoManager for each
 * domain's sites. For each site it fetches the running application list and sends it through
 * SiteRuntimeInfoRequestor. The reply map goes to ISiteRuntimeInfoManager.batchUpdate, keyed by
 * the domain and site resource ids. Errors are printed and skipped at three nested levels, so one
 * failing site or domain does not stop the rest.
 */
package com.samsung.solution.app.xoahappmgt.central.business.collection.sites;

import com.samsung.solution.app.xoahappmgt.central.business.domains.IManagedDomainInfoManager;
import com.samsung.solution.app.xoahappmgt.central.business.domains.ManagedDomainInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.business.runtime.AppRuntimeInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.business.runtime.IAppRuntimeInfoManger;
import com.samsung.solution.app.xoahappmgt.central.business.sites.ISiteInfoManager;
import com.samsung.solution.app.xoahappmgt.central.business.sites.SiteInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site.ISiteRuntimeInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site.SiteRuntimeInfoManagerException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IXoaSite;

import org.apache.commons.lang.Validate;

/**
 * Implemented as Runnable, so a single pass over all domains happens on each call to run.
 */
public class SiteRuntimeInfoCollectorTask implements Runnable {
	
	private IManagedDomainInfoManager managedDomainInfoManager;
	private ISiteInfoManager siteInfoManager;
	private IAppRuntimeInfoManger appRuntimeInfoManger;
	private SiteRuntimeInfoRequestor siteRuntimeInfoRequestor;
	private ISiteRuntimeInfoManager siteRuntimeInfoManager;
	
	public SiteRuntimeInfoCollectorTask(IManagedDomainInfoManager managedDomainInfoManager, ISiteInfoManager siteInfoManager, 
			IAppRuntimeInfoManger appRuntimeInfoManger, SiteRuntimeInfoRequestor siteRuntimeInfoRequestor, ISiteRuntimeInfoManager siteRuntimeInfoManager) {
		// All five collaborators are required. A null one fails construction with
		// IllegalArgumentException rather than failing later inside run.
		Validate.notNull(managedDomainInfoManager);
		Validate.notNull(siteInfoManager);
		Validate.notNull(appRuntimeInfoManger);
		Validate.notNull(siteRuntimeInfoRequestor);
		Validate.notNull(siteRuntimeInfoManager);
		
		this.managedDomainInfoManager = managedDomainInfoManager;
		this.siteInfoManager = siteInfoManager;
		this.appRuntimeInfoManger = appRuntimeInfoManger;
		this.siteRuntimeInfoRequestor = siteRuntimeInfoRequestor;
		this.siteRuntimeInfoManager = siteRuntimeInfoManager;
	}

	@Override
	public void run() {
		try {
			// If listing the domains fails, the outer catch ends the whole pass with nothing
			// updated.
			List<IManagedDomain> managedDomains = managedDomainInfoManager.getManagedDomains();
			IManagedDomain managedDomain; 
			List<IXoaSite> siteManagers;
			Iterator<IManagedDomain> managedDomainIterator = managedDomains.iterator();
			IXoaSite siteManager;
			Iterator<IXoaSite> siteManagerIterator;
			while(managedDomainIterator.hasNext()){
				managedDomain = managedDomainIterator.next();
				
				try{
					// A failure here skips only this domain's sites; the loop moves on to the next
					// domain.
					siteManagers = siteInfoManager.getSiteManagers(managedDomain);
					siteManagerIterator = siteManagers.iterator();
					while(siteManagerIterator.hasNext()){
						// Per-site try: an error while fetching the application list, contacting
						// the site or storing the result skips just this site.
						try{
							// The running application list is fetched again for every site, and
							// the same list is sent to each one. The reply maps each identificator
							// map to a string that batchUpdate stores under this domain and site.
							siteManager = siteManagerIterator.next(); 
							
							//  	get the list of running applications for each site
							List<Map<String, String>> applicationIdentificators = appRuntimeInfoManger.getRunningSiteMappedApplicationList();
							// 	get the site's running application info
							Map<Map<String, String>, String> map = siteRuntimeInfoRequestor.getSiteRuntimeInfo(siteManager.getName(), applicationIdentificators);
							
							//  update the application
							siteRuntimeInfoManager.batchUpdate(managedDomain.getResourceId(), siteManager.getResourceId(), map);
						}catch(AppRuntimeInfoManagerException e){
							// Each exception is printed and the loop continues with the next site.
							e.printStackTrace();
						} catch (CommunicationException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (TimeoutException e) {
							e.printStackTrace();
						} catch (SiteRuntimeInfoManagerException e) {
							e.printStackTrace();
						}
					}
				}catch(SiteInfoManagerException e){
					e.printStackTrace();
				}
			}
		}catch(ManagedDomainInfoManagerException e){
			e.printStackTrace();
		}
	}
}
