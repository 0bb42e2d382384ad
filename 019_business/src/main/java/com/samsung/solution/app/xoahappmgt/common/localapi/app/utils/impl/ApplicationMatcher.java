/*
 * Turns the container application into an ApplicationIdentificator and compares its unique id and
 * version with the requested ones.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.app.utils.impl;

import com.samsung.solution.app.xoahappmgt.common.localapi.app.utils.IApplicationMatcher;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import net.xoaframework.app.application.Application;

/** An application matches an identificator of the same id and version. */
public class ApplicationMatcher implements IApplicationMatcher {

    @Override
    public boolean doesMatch(Application application, ApplicationIdentificator aid) {
        ApplicationIdentificator applicationAid = new ApplicationIdentificator(application);
        // The application's version is the receiver of equals, so an application whose VERSION
        // meta value is null throws NullPointerException here.
        return applicationAid.getUniqueAppId().equals(aid.getUniqueAppId())
                && applicationAid.getVersion().equals(aid.getVersion());
    }
}
