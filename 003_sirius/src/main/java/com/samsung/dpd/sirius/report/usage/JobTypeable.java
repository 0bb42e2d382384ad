package com.samsung.dpd.sirius.report.usage;

import com.samsung.dpd.sopapi.attributes.Counter;

/**
 * Utility interface to avoid duplication of getters for JobType and mark some commands.
 */
public interface JobTypeable {

    /**
     * Implemented by commands that carry a job type. The summary report command does not implement
     * it.
     */
    public Counter.JobType getJobType();
}
