package com.samsung.solution.app.xoahappmgt.common.localapi.app.informer;

import java.util.List;
import java.util.Map;

import net.xoaframework.app.job.AppJob;

/** The app container's jobs, by the ids given to them here. */
public interface IJobRegistry {

    Map<Long, AppJob> add(List<AppJob> jobs);

    void remove(Long id);

    /** @return null if no such job is registered */
    JobData get(Long id);
}
