/*
 * Declares two queries for the running site applications, one returning ApplicationIdentificator
 * objects and one returning string-keyed maps. Both report failure through
 * AppRuntimeInfoManagerException.
 */
package com.samsung.solution.app.xoahappmgt.central.business.runtime;

import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import java.util.List;
import java.util.Map;

public interface IAppRuntimeInfoManger {
    List<ApplicationIdentificator> getRunningSiteApplicationsList()
                    throws AppRuntimeInfoManagerException;

    /**
     * 
     * @return The list of maps describing the running site applications
     */
    List<Map<String, String>> getRunningSiteMappedApplicationList()
                    throws AppRuntimeInfoManagerException;
}
