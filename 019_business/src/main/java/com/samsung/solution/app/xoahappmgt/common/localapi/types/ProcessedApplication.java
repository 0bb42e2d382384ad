/*
 * AppRuntimeManager returns this with the first registered job id, which IJobRegistry.get accepts
 * to read that job's state.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.types;

import java.io.Serializable;

import net.xoaframework.app.application.Application;

/** An application and the id of the job that changed it. */
public class ProcessedApplication implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long id;
    /**
     * Transient, so a deserialized copy keeps the job id but has a null application.
     */
    private final transient Application application;

    public ProcessedApplication(Long id, Application application) {
        this.id = id;
        this.application = application;
    }

    public Long getId() {
        return id;
    }

    public Application getApplication() {
        return application;
    }
}
