/*
 * Keeps central package records in a map keyed by id. The map is loaded from the given file at
 * construction and written back whole after every add and every removal. New ids come from a
 * counter seeded with the largest loaded id.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.pkginfo.impl;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.samsung.solution.app.xoahappmgt.central.localapi.DataFile;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerPckgInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.pkginfo.IPkgInfoManager;

/** Keeps the package information in memory and in the file (see {@link DataFile}). */
public class PkgInfoManager implements IPkgInfoManager {

    private final File file;
    private final Map<Long, CentralManagerPckgInfoEntity> packages;
    private final AtomicLong ids;

    public PkgInfoManager(String file) {
        this.file = new File(file);
        packages = DataFile.load(this.file, new ConcurrentHashMap<Long, CentralManagerPckgInfoEntity>());
        // Seeding with the maximum makes each new id one more than it. Loaded keys 3 and 7 give 8,
        // and an empty file gives 1. An id freed at the top can return after a reload: add 8,
        // remove it and restart, and the next id is 8 again.
        ids = new AtomicLong(packages.isEmpty() ? 0 : Collections.max(packages.keySet()));
    }

    @Override
    public CentralManagerPckgInfoEntity addInstallPackage(CentralManagerPckgInfoEntity installPackage) {
        // Any id the record already carried is overwritten.
        installPackage.setId(ids.incrementAndGet());
        packages.put(installPackage.getId(), installPackage);
        DataFile.save(file, packages);
        return installPackage;
    }

    @Override
    public CentralManagerPckgInfoEntity getInstallPackage(Class<CentralManagerPckgInfoEntity> type, long id) {
        return packages.get(id);
    }

    @Override
    public void removeInstallPackage(Class<CentralManagerPckgInfoEntity> type, long id) {
        // The file is rewritten even when the id was not present.
        packages.remove(id);
        DataFile.save(file, packages);
    }
}
