/*
 * Declares the central repository's application records: adding one from a PAR file path, removing
 * one by id, paged, searched and sorted listing with its ids and total size, and lookups of a
 * record and its EULA text by application identity.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.repomanager;

import java.util.List;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

/** The application PARs of the central repository. */
public interface ISolutionAppParManager {

    CentralManagerAppInfoEntity addApplicationInfo(String filePath) throws SolutionAppParManagerException;

    void removeApplicationInfo(long id) throws SolutionAppParManagerException;

    List<CentralManagerAppInfoEntity> getApplicationInfoList(int start, int limit, String search, String sort, String dir)
            throws SolutionAppParManagerException;

    /**
     * Takes the filter and order without start and limit, so it gives the count across all pages
     * of the list call.
     */
    int getApplicationInfoListFullSize(String search, String sort, String dir) throws SolutionAppParManagerException;

    List<Long> getAllApplicationInfoIds(int start, int limit, String search, String sort, String dir)
            throws SolutionAppParManagerException;

    CentralManagerAppInfoEntity getApplicationInfo(ApplicationIdentificator aid) throws SolutionAppParManagerException;

    String getApplicationEULA(ApplicationIdentificator aid) throws SolutionAppParManagerException;
}
