package com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site;

import java.util.Map;

/** Keeps what the sites report of the site-manager applications: the state by application (its mapped id). */
public interface ISiteRuntimeInfoManager {

    void batchUpdate(Long managedDomainId, Long siteId, Map<Map<String, String>, String> runtimeInfo)
            throws SiteRuntimeInfoManagerException;
}
