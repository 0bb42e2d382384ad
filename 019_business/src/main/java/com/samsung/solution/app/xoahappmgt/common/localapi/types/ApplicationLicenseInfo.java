/*
 * Serializable holder for an application's license agreement text, set once at construction.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.types;

import java.io.Serializable;

public class ApplicationLicenseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String eulaText;

    public ApplicationLicenseInfo(String eulaText) {
        this.eulaText = eulaText;
    }

    public String getEulaText() {
        return eulaText;
    }
}
