/*
 * Serializable value that stores an application id split into vendor and app parts, plus a
 * version. It is built either from an id string and a version or from an application's ID and
 * VERSION meta info, and ApplicationMatcher compares it through getUniqueAppId and getVersion.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.types;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppKey;

/** Names an application version: vendor id, application id (together vendorId_appId) and version. */
public class ApplicationIdentificator implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String vendorId;
    private final String appId;
    private final String version;

    public ApplicationIdentificator(String uniqueAppId, String version) {
        // Splits at the first underscore, so "v_app_1" gives vendor "v" and app "app_1". With no
        // underscore the separator is -1, so vendor is "" and app is the whole id, and
        // getUniqueAppId then returns that id with a leading underscore.
        int separator = uniqueAppId.indexOf('_');
        this.vendorId = uniqueAppId.substring(0, Math.max(separator, 0));
        this.appId = uniqueAppId.substring(separator + 1);
        this.version = version;
    }

    public ApplicationIdentificator(Application application) {
        // An application without ID meta info passes null on, and the other constructor throws
        // NullPointerException at indexOf.
        this(application.getMetaInfo(EAppKey.ID), application.getMetaInfo(EAppKey.VERSION));
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public String getUniqueAppId() {
        return vendorId + "_" + appId;
    }

    /**
     * A new LinkedHashMap on each call, with keys in the fixed order vendorId, appId, version.
     */
    public Map<String, String> getMapped() {
        Map<String, String> mapped = new LinkedHashMap<String, String>();
        mapped.put("vendorId", vendorId);
        mapped.put("appId", appId);
        mapped.put("version", version);
        return mapped;
    }

    @Override
    public String toString() {
        return getUniqueAppId() + " " + version;
    }
}
