/*
 * Declares the four plugin lifecycle operations (install, uninstall, start and stop), each keyed
 * by application identity, returning a ProcessedApplication and reporting failures as
 * XoahAppRuntimeManagerException.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.apprtmanager;

import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ProcessedApplication;

public interface IXoahAppRuntimeManager {

    ProcessedApplication installPlugin(ApplicationIdentificator aid) throws XoahAppRuntimeManagerException;

    ProcessedApplication uninstallPlugin(ApplicationIdentificator aid) throws XoahAppRuntimeManagerException;

    ProcessedApplication startPlugin(ApplicationIdentificator aid) throws XoahAppRuntimeManagerException;

    ProcessedApplication stopPlugin(ApplicationIdentificator aid) throws XoahAppRuntimeManagerException;
}
