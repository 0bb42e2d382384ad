/*
 * Builds, for one site manager, a list of application details keyed by app id, and forwards
 * application install requests to that site manager. Both public methods first resolve the site
 * through getSiteManagerById, and return an empty or false result for an unknown or Local site
 * before any remote call. getSiteManagerApplications first builds the central map with
 * getSMApplicationsOnCentralSide, then overlays the list that SiteDetailsRequestor fetches from
 * the site. Lookup and communication failures become SiteDetailsManagerException carrying a
 * message code.
 */
package com.samsung.solution.app.xoahappmgt.central.business.details.site.impl;

import com.samsung.solution.app.xoahappmgt.central.business.sites.ISiteInfoManager;
import com.samsung.solution.app.xoahappmgt.central.business.sites.SiteInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.SiteManagerAppDetailsDto;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.ISMAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.SMAppInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.types.SiteManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.details.site.ISiteDetailsManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.details.site.SiteDetailsManagerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.SiteApplicationInfo;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.configuration.IConfigurationManagement;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.sitemanagement.ISiteManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.xoacommunication.ISiteManagerPropertyIds;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import net.xoaframework.app.XOAAppContainer;
import net.xoaframework.app.application.Application;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IXoaSite;

import org.apache.commons.lang.StringUtils;
import org.osgi.service.log.LogService;

/**
 * Implementation of {@link ISiteDetailsManager} interface.
 */
public class SiteDetailsManager implements ISiteDetailsManager
{
    /**
     * Performs the blocking remote calls; the listing and install requests both go through it.
     */
    private final SiteDetailsRequestor siteDetailsRequestor;
    private final ISiteInfoManager siteInfoManager;
    private final IMessageCodeManagerService messageCodeManagerService;
    private final XOAAppContainer xoaAppContainer;
    private final ISMAppInfoManager smAppInfoManager;
    private final LogService logService;
    /**
     * Read only for the auto-update flag when the central map is built.
     */
    private final IConfigurationManagement configurationManagement;

    /**
     * Constructor
     * @param siteDetailsRequestor_p
     * @param siteInfoManager_p
     * @param messageCodeManagerService_p
     * @param xoaAppContainer_p
     * @param smAppInfoManager_p
     * @param configurationManagement_p
     * @param logService_p the {@link LogService}
     */
    public SiteDetailsManager(
            SiteDetailsRequestor siteDetailsRequestor_p,
            ISiteInfoManager siteInfoManager_p,
            IMessageCodeManagerService messageCodeManagerService_p,
            XOAAppContainer xoaAppContainer_p,
            ISMAppInfoManager smAppInfoManager_p,
            IConfigurationManagement configurationManagement_p,
            LogService logService_p)
    {
        siteDetailsRequestor = siteDetailsRequestor_p;
        siteInfoManager = siteInfoManager_p;
        messageCodeManagerService = messageCodeManagerService_p;
        xoaAppContainer = xoaAppContainer_p;
        smAppInfoManager = smAppInfoManager_p;
        configurationManagement = configurationManagement_p;
        logService = logService_p;
    }

    /**
     * The central entries are built first, then changed in place or added to by the remote list,
     * so both sources end up in a single collection.
     */
    @Override
    public Collection<SiteManagerAppDetailsDto> getSiteManagerApplications(Long siteManagerResourceId_p) throws SiteDetailsManagerException
    {
        // A lookup failure throws; a null site means the id is unknown and yields an empty list.
        IXoaSite xoaSite = getSiteManagerById(siteManagerResourceId_p);
        if(xoaSite == null)
        {
            return Collections.emptyList();
        }

        ISiteManager.SiteManagerType type = (ISiteManager.SiteManagerType) xoaSite.getPropertyValue(ISiteManagerPropertyIds.TYPE);
        // Only non-Local site managers are queried remotely; Local ones return an empty list
        // without contacting anything.
        if(type.equals(ISiteManager.SiteManagerType.Local))
        {
            return Collections.emptyList();
        }

        // Keys are vendorRegId_appRegId strings, which must equal the remote getAppid values for
        // entries to merge.
        Map<String, SiteManagerAppDetailsDto> result = getSMApplicationsOnCentralSide(siteManagerResourceId_p);
        try
        {
            List<SiteApplicationInfo> smAppList = siteDetailsRequestor.getSiteApplications(xoaSite.getConnectionSetting());
            for(SiteApplicationInfo appInfo : smAppList)
            {
                // Example: central map holds "v1_a1" and the site reports "v1_a1" and "v2_b2"; the
                // "v1_a1" entry is updated in place, and "v2_b2" is added as a new entry.
                SiteManagerAppDetailsDto dto = result.get(appInfo.getAppid());
                if(dto == null)
                {
                    // An app known only to the site gets a DTO built from the remote info alone,
                    // tagged with this site manager id so callers can tell where it came from.
                    SiteManagerAppDetailsDto newDto = new SiteManagerAppDetailsDto(appInfo);
                    newDto.setSiteManagerId(siteManagerResourceId_p);
                    result.put(appInfo.getAppid(), newDto);
                }
                else
                {
                    // When the site reports a problem code, update is not called, so the DTO keeps
                    // its central data and only its installation problem text is replaced.
                    String problemMessageCodeId = appInfo.getProblemMessageCodeId();
                    if(StringUtils.isNotEmpty(problemMessageCodeId))
                    {
                        IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
                                SeverityLevelEnum.Normal, problemMessageCodeId);

                        // If the code resolves to no message, the problem text set centrally, such
                        // as the auto-update-disabled text, is left in place.
                        if (messageCode != null)
                        {
                            dto.setInstallationProblem(messageCode.getMessageFormat().format(null));
                        }
                    }
                    else
                    {
                        // No reported problem clears any centrally set problem text, including the
                        // auto-update-disabled one, before the remote info is applied.
                        dto.setInstallationProblem(null);
                        dto.update(appInfo);
                    }
                }
            }
        }
        catch (CommunicationException e)
        {
            // All three failures map to the same message code and exception type; only the log
            // text differs for a timeout.
            logService.log(LogService.LOG_ERROR, "Can't get application list from the Site Manager " + siteManagerResourceId_p, e);
            IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
                    SeverityLevelEnum.Normal, "xoah.site.application.list.error");
            throw new SiteDetailsManagerException("Communication exception", messageCode, e);
        }
        catch (InterruptedException e)
        {
            logService.log(LogService.LOG_ERROR, "Can't get application list from the Site Manager " + siteManagerResourceId_p, e);
            IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
                    SeverityLevelEnum.Normal, "xoah.site.application.list.error");
            throw new SiteDetailsManagerException("Communication exception", messageCode, e);
        }
        catch (TimeoutException e)
        {
            logService.log(LogService.LOG_ERROR, "Timeout while getting application list from the Site Manager " + siteManagerResourceId_p, e);
            IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
                    SeverityLevelEnum.Normal, "xoah.site.application.list.error");
            throw new SiteDetailsManagerException("Communication exception", messageCode, e);
        }

        // The values come from a HashMap, so their order is not defined.
        return result.values();
    }

    /**
     * Returns false for an unknown or Local site; otherwise returns the requestor's result, which
     * is false when the remote call fails or times out.
     */
    @Override
    public boolean sendInstallationRequest(Long siteManagerResourceId_p, String appId_p) throws SiteDetailsManagerException
    {
        IXoaSite xoaSite = getSiteManagerById(siteManagerResourceId_p);
        if(xoaSite == null)
        {
            return false;
        }

        ISiteManager.SiteManagerType type = (ISiteManager.SiteManagerType) xoaSite.getPropertyValue(ISiteManagerPropertyIds.TYPE);
        if(type.equals(ISiteManager.SiteManagerType.Local))
        {
            return false;
        }

        return siteDetailsRequestor.sendInstallationRequest(xoaSite.getConnectionSetting(), appId_p);
    }

    /**
     * Returns a DTO for each container application that has an install package registered against
     * it; applications without one are left out.
     */
    private Map<String, SiteManagerAppDetailsDto> getSMApplicationsOnCentralSide(Long siteManagerResourceId_p)
    {
        List<Application> applications = xoaAppContainer.getAllApplications();
        Map<String, SiteManagerAppDetailsDto> result = new HashMap<>();
        // A null application list yields an empty map, so the caller's merge then holds only
        // remote entries.
        if(null == applications)
        {
            return result;
        }

        String autoUpdateDisabledInstallationProblem = null;
        // The disabled-auto-update text is resolved once and attached to every central DTO; it
        // stays null when the flag is enabled or the message code does not resolve.
        if(!configurationManagement.getBoolConfigurationProperty("xoah.appmgt.enable.sitepar.autoupdate"))
        {
            IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
                    SeverityLevelEnum.Normal, "xoah.sm.pars.auto.update.disabled");
            if (messageCode != null)
            {
                autoUpdateDisabledInstallationProblem = messageCode.getMessageFormat().format(null);
            }
        }

        for (Application app : applications)
        {
            try
            {
                // A lookup failure for one application is logged and that application skipped, so
                // the loop continues with the rest.
                SiteManagerAppInfoEntity siteManagerAppInfo = smAppInfoManager.getInstallPackageByMaster(new ApplicationIdentificator(app));
                if (siteManagerAppInfo != null)
                {
                    SiteManagerAppDetailsDto dto = new SiteManagerAppDetailsDto(app);
                    dto.setVersion(siteManagerAppInfo.getVersion());
                    // Example: vendorRegId "v1" and appRegId "a1" give key "v1_a1", overriding
                    // whatever app id the Application-based constructor set.
                    dto.setAppId(siteManagerAppInfo.getVendorRegId() + "_" + siteManagerAppInfo.getAppRegId());
                    dto.setSiteManagerId(siteManagerResourceId_p);
                    dto.setInstallationProblem(autoUpdateDisabledInstallationProblem);
                    result.put(dto.getAppId(), dto);
                }
            }
            catch (SMAppInfoManagerException e)
            {
                logService.log(LogService.LOG_ERROR, "Can't get application list from the Site Manager " + siteManagerResourceId_p, e);
            }
        }

        return result;
    }

    // private methods

    private IXoaSite getSiteManagerById(Long siteManagerResourceId_p) throws SiteDetailsManagerException
    {
        // Wraps the lookup so that SiteInfoManagerException surfaces as
        // SiteDetailsManagerException with the same message code used for communication failures;
        // a null site is returned as is for callers to handle.
        try
        {
            return siteInfoManager.getSiteManager(siteManagerResourceId_p);
        }
        catch (SiteInfoManagerException e)
        {
            logService.log(LogService.LOG_ERROR, "Can't get application list from the Site Manager " + siteManagerResourceId_p, e);
            IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
                    SeverityLevelEnum.Normal, "xoah.site.application.list.error");
            throw new SiteDetailsManagerException("Communication exception", messageCode, e);
        }
    }
}
