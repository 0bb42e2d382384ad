/*
 * Decides whether a container application is the one an ApplicationIdentificator names;
 * AppRuntimeManager uses the first match.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.app.utils;

import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import net.xoaframework.app.application.Application;

public interface IApplicationMatcher {

    boolean doesMatch(Application application, ApplicationIdentificator aid);
}
