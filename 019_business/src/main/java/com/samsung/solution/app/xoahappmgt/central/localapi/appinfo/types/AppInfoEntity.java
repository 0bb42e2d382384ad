/*
 * Holds the fields shared by stored packages: a numeric id, a name, two registration ids and a
 * version. It is serialisable, and only the id can change after construction.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types;

import java.io.Serializable;

/** An installable package that {@link com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.IAppInfoManager} keeps. */
public class AppInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until a store sets it; SMAppInfoManager copies a stored entry's id onto its
     * replacement.
     */
    private Long id;
    private String name;
    private String appRegId;
    private String vendorRegId;
    private String version;

    protected AppInfoEntity(String name, String appRegId, String vendorRegId, String version) {
        this.name = name;
        this.appRegId = appRegId;
        this.vendorRegId = vendorRegId;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAppRegId() {
        return appRegId;
    }

    public String getVendorRegId() {
        return vendorRegId;
    }

    public String getVersion() {
        return version;
    }
}
