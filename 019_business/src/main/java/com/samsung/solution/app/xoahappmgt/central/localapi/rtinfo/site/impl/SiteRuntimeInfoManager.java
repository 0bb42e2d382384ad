package com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site.impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site.ISiteRuntimeInfoManager;

/** Keeps the runtime information in memory, by managed domain and site. */
public class SiteRuntimeInfoManager implements ISiteRuntimeInfoManager {

    private final Map<List<Long>, Map<Map<String, String>, String>> sites =
            new ConcurrentHashMap<List<Long>, Map<Map<String, String>, String>>();

    @Override
    public void batchUpdate(Long managedDomainId, Long siteId, Map<Map<String, String>, String> runtimeInfo) {
        sites.computeIfAbsent(Arrays.asList(managedDomainId, siteId),
                key -> new ConcurrentHashMap<Map<String, String>, String>()).putAll(runtimeInfo);
    }

    public Map<Map<String, String>, String> getRuntimeInfo(Long managedDomainId, Long siteId) {
        Map<Map<String, String>, String> runtimeInfo = sites.get(Arrays.asList(managedDomainId, siteId));
        return runtimeInfo == null ? new HashMap<Map<String, String>, String>() : new HashMap<Map<String, String>, String>(runtimeInfo);
    }
}
