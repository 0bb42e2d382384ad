/*
 * Mirrors the application PAR manager for package PARs: adding one from a file path, removing one
 * by id, and a paged, searchable, sortable listing with its ids and total size.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.repomanager;

import java.util.List;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerPckgInfoEntity;

/** The package PARs known to the central manager. */
public interface ISolutionPkgParManager {

    CentralManagerPckgInfoEntity addPackageInfo(String filePath) throws SolutionPkgParManagerException;

    void removePackageInfo(long id) throws SolutionPkgParManagerException;

    List<CentralManagerPckgInfoEntity> getPackageInfoList(int start, int limit, String search, String sort, String dir)
            throws SolutionPkgParManagerException;

    /**
     * Takes the same start, limit, search, sort and dir as the list call but returns only the
     * record ids.
     */
    List<Long> getAllPackageInfoIds(int start, int limit, String search, String sort, String dir)
            throws SolutionPkgParManagerException;

    int getPackageInfoListFullSize(String search, String sort, String dir) throws SolutionAppParManagerException;
}
