/*
 * Gives each app-container job a numeric id and keeps it in a concurrent map until removed, so
 * callers on several threads can register and query jobs at once. add returns the new ids in input
 * order, and get turns a job's state into a JobData string.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.app.informer.impl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.samsung.solution.app.xoahappmgt.common.localapi.app.informer.IJobRegistry;
import com.samsung.solution.app.xoahappmgt.common.localapi.app.informer.JobData;

import net.xoaframework.app.job.AppJob;

public class JobRegistry implements IJobRegistry {

    private final Map<Long, AppJob> jobs = new ConcurrentHashMap<Long, AppJob>();
    private final AtomicLong ids = new AtomicLong();

    @Override
    public Map<Long, AppJob> add(List<AppJob> appJobs) {
        Map<Long, AppJob> added = new LinkedHashMap<Long, AppJob>();
        for (AppJob job : appJobs) {
            // Ids come from one counter that starts at 1, so no id is handed out twice and a
            // removed id stays unknown to get.
            Long id = ids.incrementAndGet();
            jobs.put(id, job);
            added.put(id, job);
        }
        return added;
    }

    @Override
    public void remove(Long id) {
        jobs.remove(id);
    }

    @Override
    public JobData get(Long id) {
        AppJob job = jobs.get(id);
        if (job == null) {
            return null;
        }
        AppJob.EJobResult result = job.getResult();
        if (result == null) {
            return new JobData("Running");
        }
        // A job that did not succeed but has no failure reason reports its result's toString
        // rather than null.
        return new JobData(result == AppJob.EJobResult.Success || job.getFailureReason() == null ? result.toString()
                : job.getFailureReason());
    }
}
