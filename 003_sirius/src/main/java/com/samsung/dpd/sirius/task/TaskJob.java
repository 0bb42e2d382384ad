package com.samsung.dpd.sirius.task;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

/**
 * The Quartz job of a scheduled task: starts a run of it.
 */
public class TaskJob implements Job {

    static final String REPOSITORY = "repository";

    static final String TASK_ID = "taskId";

    @Override
    public void execute(JobExecutionContext context) {
        JobDataMap data = context.getJobDetail().getJobDataMap();
        ((TaskRepository) data.get(REPOSITORY)).runTask((Long) data.get(TASK_ID));
    }
}
