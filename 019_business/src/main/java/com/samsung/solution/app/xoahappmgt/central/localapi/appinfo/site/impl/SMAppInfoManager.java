/*
 * Stores site-manager packages in the inherited package table, keyed by numeric id, and finds them
 * by a linear scan on either the package's own unique app id or its master's. An add-or-update
 * first scans on the package's own id. If there is no match, the package goes to the inherited
 * add. If there is a match, it overwrites the found entry under the same id and then saves. Both
 * lookups go through find and return null when nothing matches.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.impl;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.impl.AppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.ISMAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.types.SiteManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

/** Keeps the site-manager packages in memory and in the file; one package per site-manager application id. */
public class SMAppInfoManager extends AppInfoManager<SiteManagerAppInfoEntity> implements ISMAppInfoManager {

    public SMAppInfoManager(String file) {
        super(file);
    }

    @Override
    public synchronized void addOrUpdateInstallPackage(SiteManagerAppInfoEntity installPackage) {
        // Only the unique app id is compared, so any incoming package that matches a stored one
        // there counts as an update.
        SiteManagerAppInfoEntity installed = find(installPackage.getApplicationIdentificator(), false);
        if (installed == null) {
            addInstallPackage(installPackage);
        } else {
            // Taking over the stored id makes the put below overwrite the old entry instead of
            // adding a second entry for the same application.
            installPackage.setId(installed.getId());
            packages.put(installed.getId(), installPackage);
            save();
        }
    }

    @Override
    public SiteManagerAppInfoEntity getInstallPackageByMaster(ApplicationIdentificator masterAid) {
        return find(masterAid, true);
    }

    @Override
    public ApplicationIdentificator getMasterAppIdBySlaveAppId(ApplicationIdentificator slaveAid) {
        SiteManagerAppInfoEntity installPackage = find(slaveAid, false);
        return installPackage == null ? null : installPackage.getMasterApplicationIdentificator();
    }

    private SiteManagerAppInfoEntity find(ApplicationIdentificator aid, boolean byMaster) {
        // When several packages share a master, the first one reached in the table's iteration
        // order is returned.
        for (SiteManagerAppInfoEntity installPackage : packages.values()) {
            ApplicationIdentificator candidate = byMaster ? installPackage.getMasterApplicationIdentificator()
                    : installPackage.getApplicationIdentificator();
            if (candidate.getUniqueAppId().equals(aid.getUniqueAppId())) {
                return installPackage;
            }
        }
        return null;
    }
}
