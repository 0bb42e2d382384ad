/*
 * Starts a discovery over a range where no printer answers, so it keeps running, then pauses,
 * resumes and stops it through the admin Browser. After each call it checks the task's status in
 * the active-tasks list.
 */
package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.sf.json.JSONObject;

import org.junit.Test;

/**
 * A running discovery shows in the active-tasks window, where it is paused, resumed and stopped.
 */
public class ActiveTasksTest {

    private final Browser admin = new Browser("admin", "admin");

    @Test
    public void runningDiscoveryIsPausedResumedAndStopped() throws Exception {
        // a range where no printer answers: each address waits for the SNMP timeout
        String name = "long" + System.nanoTime();
        admin.request("/core/discovery/savediscoverysettings.djs", "taskName", name, "iprange", "true",
                "iprangefromaddresses", "127.0.8.0", "iprangetoaddresses", "127.0.9.255");
        String taskId = DiscoveryTest.task(name).getString("taskId");
        JSONObject task = null;
        // Polls up to 40 times at 250 ms, about ten seconds, for the task to show in the list.
        for (int i = 0; i < 40 && task == null; i++) {
            Thread.sleep(250);
            task = activeTask(taskId);
        }
        assertEquals(task.toString(), "IN_PROGRESS", task.getString("status"));
        // The pause, resume and stop calls address a task as serviceId-taskId.
        String selection = task.getString("serviceId") + "-" + taskId;

        admin.request("/core/pauseActiveTasks.djs", "tasks", selection);
        assertEquals("PAUSED", activeTask(taskId).getString("status"));
        admin.request("/core/resumeActiveTasks.djs", "tasks", selection);
        assertEquals("IN_PROGRESS", activeTask(taskId).getString("status"));
        admin.request("/core/stopActiveTasks.djs", "tasks", selection);
        assertEquals("STOPPED", DiscoveryTest.finishedRun(taskId).getString("status"));
        // A stopped task leaves the active list, so activeTask finds nothing and returns null.
        assertNull(activeTask(taskId));
    }

    private JSONObject activeTask(String taskId) throws Exception {
        // Scans the whole list each call; null when no entry carries the id.
        for (Object task : JSONObject.fromObject(admin.request("/core/getActiveTasks.djs")).getJSONArray("activeTasks")) {
            if (taskId.equals(((JSONObject) task).getString("taskId"))) {
                return (JSONObject) task;
            }
        }
        return null;
    }
}
