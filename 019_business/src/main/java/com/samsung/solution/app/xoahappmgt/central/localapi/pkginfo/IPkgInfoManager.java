/*
 * Declares adding, fetching by id and removing central package records, with failures reported as
 * PkgInfoManagerException.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.pkginfo;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerPckgInfoEntity;

public interface IPkgInfoManager {

    /**
     * PkgInfoManager returns the same object after giving it a new id.
     */
    CentralManagerPckgInfoEntity addInstallPackage(CentralManagerPckgInfoEntity installPackage) throws PkgInfoManagerException;

    CentralManagerPckgInfoEntity getInstallPackage(Class<CentralManagerPckgInfoEntity> type, long id)
            throws PkgInfoManagerException;

    void removeInstallPackage(Class<CentralManagerPckgInfoEntity> type, long id) throws PkgInfoManagerException;
}
