/*
 * Blocks on each job's waitForCompletion in the map's iteration order. An interrupt stops the
 * waiting at once, restores the thread's interrupt flag and returns without an exception.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.ipcjob;

import java.util.Map;

import net.xoaframework.app.job.AppJob;

/** Waits until the app container has carried out jobs. */
public class JobCompletionTracker {

    public void waitForComplete(Map<Long, AppJob> jobs) {
        try {
            for (AppJob job : jobs.values()) {
                job.waitForCompletion();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
