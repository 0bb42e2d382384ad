/*
 * Combines central and site data for one application. The site constructor takes the id and name,
 * and update refreshes only the site version and state, which have no setters. The
 * master-application constructor sets only the name. Version, site-manager id and installation
 * problem come through setters.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo;

import com.samsung.solution.app.xoahappmgt.common.localapi.types.SiteApplicationInfo;

import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppKey;

/** A site-manager application as the central manager offers it and as the site reports it. */
public class SiteManagerAppDetailsDto {

    private String appId;
    private String name;
    private String version;
    private String siteVersion;
    private String siteState;
    private Long siteManagerId;
    private String installationProblem;

    public SiteManagerAppDetailsDto(SiteApplicationInfo siteApplicationInfo) {
        this.appId = siteApplicationInfo.getAppid();
        this.name = siteApplicationInfo.getName();
        // Reuses update, so the first fill and later refreshes set the site fields the same way;
        // appId and name are never touched by update.
        update(siteApplicationInfo);
    }

    public SiteManagerAppDetailsDto(Application masterApplication) {
        // Here appId, siteVersion and siteState stay null until setAppId or update is called.
        this.name = masterApplication.getMetaInfo(EAppKey.NAME);
    }

    public void update(SiteApplicationInfo siteApplicationInfo) {
        this.siteVersion = siteApplicationInfo.getVersion();
        this.siteState = siteApplicationInfo.getState();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Name has no setter; it is fixed by the constructor.
     */
    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSiteVersion() {
        return siteVersion;
    }

    public String getSiteState() {
        return siteState;
    }

    public Long getSiteManagerId() {
        return siteManagerId;
    }

    public void setSiteManagerId(Long siteManagerId) {
        this.siteManagerId = siteManagerId;
    }

    public String getInstallationProblem() {
        return installationProblem;
    }

    public void setInstallationProblem(String installationProblem) {
        this.installationProblem = installationProblem;
    }
}
