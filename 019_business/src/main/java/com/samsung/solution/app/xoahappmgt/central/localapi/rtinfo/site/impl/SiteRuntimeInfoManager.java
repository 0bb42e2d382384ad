/*
 * Keeps runtime reports in a two-level map. The outer key is the pair of managed domain id and
 * site id, and the inner map goes from an application's key map to its state string. Each batch
 * merges into the inner map and rewrites the whole file.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site.impl;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.samsung.solution.app.xoahappmgt.central.localapi.DataFile;
import com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site.ISiteRuntimeInfoManager;

/** Keeps the runtime information by managed domain and site, in memory and in the file (see {@link DataFile}). */
public class SiteRuntimeInfoManager implements ISiteRuntimeInfoManager {

    private final File file;
    private final Map<List<Long>, Map<Map<String, String>, String>> sites;

    public SiteRuntimeInfoManager(String file) {
        this.file = new File(file);
        sites = DataFile.load(this.file, new ConcurrentHashMap<List<Long>, Map<Map<String, String>, String>>());
    }

    @Override
    public void batchUpdate(Long managedDomainId, Long siteId, Map<Map<String, String>, String> runtimeInfo) {
        // Arrays.asList compares by elements, so a new list of the same two ids finds the stored
        // entry; reported keys overwrite equal ones and all other entries stay.
        sites.computeIfAbsent(Arrays.asList(managedDomainId, siteId),
                key -> new ConcurrentHashMap<Map<String, String>, String>()).putAll(runtimeInfo);
        DataFile.save(file, sites);
    }

    public Map<Map<String, String>, String> getRuntimeInfo(Long managedDomainId, Long siteId) {
        Map<Map<String, String>, String> runtimeInfo = sites.get(Arrays.asList(managedDomainId, siteId));
        // Returns a copy, empty when the site has not reported, so callers can change it without
        // touching the store.
        return runtimeInfo == null ? new HashMap<Map<String, String>, String>() : new HashMap<Map<String, String>, String>(runtimeInfo);
    }
}
