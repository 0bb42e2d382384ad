/*
 * Serializable request holding a list of application identificators.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The central manager asks a site about these site-manager applications. */
public class SiteDetailsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<ApplicationIdentificator> applicationIdentificators;

    public SiteDetailsRequest(List<ApplicationIdentificator> applicationIdentificators) {
        // Copies the caller's list, so later changes to that list do not alter the request. A null
        // list throws NullPointerException, and the getter returns this same copy.
        this.applicationIdentificators = new ArrayList<ApplicationIdentificator>(applicationIdentificators);
    }

    public List<ApplicationIdentificator> getApplicationIdentificators() {
        return applicationIdentificators;
    }
}
