package com.samsung.solution.app.xoahappmgt.common.localapi.app.informer;

public class JobData {

    private final String jobResult;

    public JobData(String jobResult) {
        this.jobResult = jobResult;
    }

    /** "Success", "Running", or why the job failed. */
    public String getJobResult() {
        return jobResult;
    }
}
