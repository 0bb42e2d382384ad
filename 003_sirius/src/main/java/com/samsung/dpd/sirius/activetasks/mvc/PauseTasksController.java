/*
 * Pauses each pointed task through pauseTask on the provider whose service id the task was sent
 * with.
 */
package com.samsung.dpd.sirius.activetasks.mvc;

import com.samsung.dpd.sirius.activetasks.ExternalTasksProvider;

public class PauseTasksController extends ActiveTaskActionController {

    @Override
    protected void doAction(ExternalTasksProvider externalTasksProvider, String taskId) {
        externalTasksProvider.pauseTask(taskId);
    }

}
