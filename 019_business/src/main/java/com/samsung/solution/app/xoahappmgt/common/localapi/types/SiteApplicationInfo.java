/*
 * Serializable, immutable record of five strings describing one application at a site. Each field
 * is set only in the constructor and is returned as given, so nulls pass through unchecked.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.types;

import java.io.Serializable;

/** A site-manager application as a site reports it; the problem is a message-code id. */
public class SiteApplicationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds whatever application id the site sends; nothing here parses it into vendor and app
     * parts as ApplicationIdentificator does.
     */
    private final String appid;
    private final String name;
    private final String version;
    private final String state;
    private final String problemMessageCodeId;

    public SiteApplicationInfo(String appid, String name, String version, String state, String problemMessageCodeId) {
        this.appid = appid;
        this.name = name;
        this.version = version;
        this.state = state;
        this.problemMessageCodeId = problemMessageCodeId;
    }

    public String getAppid() {
        return appid;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getState() {
        return state;
    }

    public String getProblemMessageCodeId() {
        return problemMessageCodeId;
    }
}
