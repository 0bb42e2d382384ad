package com.samsung.solution.app.xoahappmgt.common.localapi.app.tasks;

import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ProcessedApplication;

/** Carries out one kind of change of an application in the app container and waits until it is done. */
public interface IAppRuntimeManager {

    ProcessedApplication startManagementTask(ApplicationIdentificator aid) throws AppRuntimeManagerException;
}
