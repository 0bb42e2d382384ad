package com.samsung.solution.app.xoahappmgt.central.business.details.site.impl;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.AppInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.ISMAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.types.SiteManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.SiteApplicationInfo;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.SiteDetailsRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IReply;
import net.xoaframework.xoacommunication.IRequester;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.osgi.service.log.LogService;

/**
 * Sends {@link SiteDetailsRequest} to the Site Manager and gets list of {@link SiteApplicationInfo} as result.
 */
public class SiteDetailsRequestor
{
    private final ISMAppInfoManager smAppInfoManager;
    private final IRequester<SiteDetailsRequest, List<SiteApplicationInfo>> siteApplicationsRequester;
    private final IRequester<String, String> siteApplicationsInstallRequester;
    private final LogService logService;

    /**
     * Constructor
     * @param smAppInfoManager_p
     * @param siteApplicationsRequester_p
     * @param siteApplicationsInstallRequester
     * @param logService_p the {@link LogService}
     */
    public SiteDetailsRequestor(ISMAppInfoManager smAppInfoManager_p,
                                IRequester<SiteDetailsRequest, List<SiteApplicationInfo>> siteApplicationsRequester_p,
                                IRequester<String, String> siteApplicationsInstallRequester,
                                LogService logService_p)
    {
        smAppInfoManager = smAppInfoManager_p;
        siteApplicationsRequester = siteApplicationsRequester_p;
        this.siteApplicationsInstallRequester = siteApplicationsInstallRequester;
        logService = logService_p;
    }

    /**
     * Returns true only once a reply arrives. Communication failure, interruption and timeout are
     * logged and give false, never an exception.
     */
    public boolean sendInstallationRequest(IXoaSiteConnectionSetting connectionSetting_p, String appId_p)
    {
        try
        {
            IReply<String> result = siteApplicationsInstallRequester.sendRequest(connectionSetting_p, appId_p);
            // Blocks until the site answers; the reply value is ignored, so any reply counts as
            // success.
            result.get();

            return true;
        }
        catch (CommunicationException e)
        {
            logService.log(LogService.LOG_ERROR, "Can't request application installation from the Site Manager", e);
        }
        catch (InterruptedException e)
        {
            logService.log(LogService.LOG_ERROR, "Can't request application installation from the Site Manager", e);
        }
        catch (TimeoutException e)
        {
            logService.log(LogService.LOG_ERROR, "Can't request application installation from the Site Manager", e);
        }

        return false;
    }

    /**
     * Gets the list of applications installed on the Site Manager.
     * @param connectionSetting_p the connection setting (see {@link IXoaSiteConnectionSetting})
     *                            identifying the Site Manager
     * @return the list of {@link SiteApplicationInfo} with application information.
     * It can be empty list if something goes wrong.
     * @throws InterruptedException in case operation is interrupted
     * @throws TimeoutException if the operation times out
     * @throws CommunicationException any other problems during communication
     */
    public List<SiteApplicationInfo> getSiteApplications(IXoaSiteConnectionSetting connectionSetting_p)
            throws CommunicationException, InterruptedException, TimeoutException
    {
        // Stays empty if the central package lookup fails or returns null.
        List<SiteApplicationInfo> result = new ArrayList<>();
        try
        {
            // The identifiers of the install packages stored on the central side make up the
            // request sent to the site.
            List<SiteManagerAppInfoEntity> siteManagerAppInfoEntities = smAppInfoManager.getPagedInstallPackages(
                    SiteManagerAppInfoEntity.class, 0, -1,
                    null, null, null, null, null);
            // A null package list skips the request and returns the empty list. An empty list
            // still sends a request with no ids.
            if(null != siteManagerAppInfoEntities)
            {
                // One id per entity in the same order; duplicates are passed on unchanged.
                List<ApplicationIdentificator> appIds = new ArrayList<>(siteManagerAppInfoEntities.size());
                for(SiteManagerAppInfoEntity appInfoEntity : siteManagerAppInfoEntities)
                {
                    appIds.add(appInfoEntity.getApplicationIdentificator());
                }
                IReply<List<SiteApplicationInfo>> reply = siteApplicationsRequester.sendRequest(connectionSetting_p,
                        new SiteDetailsRequest(appIds));

                // here we are blocked until reply from the Site Manager arrives.
                result = reply.get();
            }
        }
        catch (AppInfoManagerException e)
        {
            // Only the central lookup failure is swallowed here. Communication, interruption and
            // timeout errors reach the caller.
            logService.log(LogService.LOG_ERROR, "Can't get the application list from the Site Manager", e);
        }

        return result;
    }
}
