/*
 * Declares the store of site-manager packages on top of the generic package manager, each package
 * tied to the central application that is its master, with every failure reported as
 * SMAppInfoManagerException.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.IAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.types.SiteManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

/** Keeps the site-manager packages nested in central applications (their masters). */
public interface ISMAppInfoManager extends IAppInfoManager<SiteManagerAppInfoEntity> {

    /**
     * SMAppInfoManager replaces a stored package that has the same unique app id and keeps that
     * package's numeric id.
     */
    void addOrUpdateInstallPackage(SiteManagerAppInfoEntity installPackage) throws SMAppInfoManagerException;

    SiteManagerAppInfoEntity getInstallPackageByMaster(ApplicationIdentificator masterAid) throws SMAppInfoManagerException;

    /**
     * Maps a package to its master; SMAppInfoManager returns null when no stored package has this
     * id.
     */
    ApplicationIdentificator getMasterAppIdBySlaveAppId(ApplicationIdentificator slaveAid) throws SMAppInfoManagerException;
}
