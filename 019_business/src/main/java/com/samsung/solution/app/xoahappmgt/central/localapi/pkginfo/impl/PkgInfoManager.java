package com.samsung.solution.app.xoahappmgt.central.localapi.pkginfo.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerPckgInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.pkginfo.IPkgInfoManager;

/** Keeps the package information in memory. */
public class PkgInfoManager implements IPkgInfoManager {

    private final Map<Long, CentralManagerPckgInfoEntity> packages = new ConcurrentHashMap<Long, CentralManagerPckgInfoEntity>();
    private final AtomicLong ids = new AtomicLong();

    @Override
    public CentralManagerPckgInfoEntity addInstallPackage(CentralManagerPckgInfoEntity installPackage) {
        installPackage.setId(ids.incrementAndGet());
        packages.put(installPackage.getId(), installPackage);
        return installPackage;
    }

    @Override
    public CentralManagerPckgInfoEntity getInstallPackage(Class<CentralManagerPckgInfoEntity> type, long id) {
        return packages.get(id);
    }

    @Override
    public void removeInstallPackage(Class<CentralManagerPckgInfoEntity> type, long id) {
        packages.remove(id);
    }
}
