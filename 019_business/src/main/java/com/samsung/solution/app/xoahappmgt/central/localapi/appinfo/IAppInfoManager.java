package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo;

import java.util.List;
import java.util.Map;

/**
 * Keeps the information on installable packages. Searches match the text in any of the fields named; the filter
 * maps field names to the values they must have.
 */
public interface IAppInfoManager<T> {

    T addInstallPackage(T installPackage) throws AppInfoManagerException;

    T getInstallPackage(Class<T> type, long id) throws AppInfoManagerException;

    T getInstallPackage(Class<T> type, String appRegId, String vendorRegId, String version) throws AppInfoManagerException;

    void removeInstallPackage(Class<T> type, long id) throws AppInfoManagerException;

    List<T> getPagedInstallPackages(Class<T> type, int start, int limit, String search, String[] searchFields,
            Map<String, String> filter, String sort, String dir) throws AppInfoManagerException;

    int getPagedInstallPackagesFullSize(Class<T> type, String search, String[] searchFields, Map<String, String> filter)
            throws AppInfoManagerException;

    List<Long> getAllIds(Class<T> type, String search, String[] searchFields, Map<String, String> filter, String sort,
            String dir) throws AppInfoManagerException;
}
