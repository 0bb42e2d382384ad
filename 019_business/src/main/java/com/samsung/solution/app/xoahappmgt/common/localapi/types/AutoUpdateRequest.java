package com.samsung.solution.app.xoahappmgt.common.localapi.types;

import java.io.Serializable;

/** A site asks which site-manager applications to update: the one with the id, or all when it is blank. */
public class AutoUpdateRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String appId;

    public AutoUpdateRequest(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
