/*
 * Runs a subclass's long job on its own thread and lets the client poll for it over JSON. A
 * request without a command name starts a job: a Process is stored under a fresh random id in the
 * static processes map and its thread calls run, which may report through setProgress. "PROGRESS"
 * requests read that shared entry. Once the job has finished, they remove it and return its
 * results or rethrow its exception. "CANCEL" interrupts the thread, and a static timer drops
 * finished entries that nobody collected.
 */
package com.samsung.dpd.sirius.utils.mvc;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;


import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.spring.web.servlet.view.JsonView;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller which invoker long operations. Those commands are processed in
 * background and client polls server for progress.
 */
public abstract class AbstractProgressController extends ErrorHandlingCommandController {
    /**
     * Bound from request parameters. A null commandName starts a new job; otherwise the name
     * selects polling or cancelling the job with processId.
     */
    public static class Command {
        private String commandName;
        private Integer processId;

        public String getCommandName() {
            return commandName;
        }

        public void setCommandName(String commandName) {
            this.commandName = commandName;
        }

        public Integer getProcessId() {
            return processId;
        }

        public void setProcessId(Integer processId) {
            this.processId = processId;
        }
    }

    /**
     * Holds per-job state shared by the worker thread and polling requests. A null finishTime
     * means the job is still running, and the worker sets results or exception before finishTime.
     */
    abstract static class Process implements Runnable {
        Thread thread;
        float progress;
        Date finishTime;
        Exception exception;
        Map<String, Object> results;
    }

    private static Map<Integer, Process> processes = new ConcurrentHashMap<Integer, Process>();
    private static final SecureRandom processIdGenerator = new SecureRandom();

    private static Timer timer = new Timer();

    private static final int TIMER_PERIOD = 1000 * 60 * 30; // 30 mins

    private static final int PROCESS_TIME_TO_LIVE = 1000 * 60 * 60; // 1 hour

    static {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() { // clean processes where thread was
                // finished more than one hour ago
                // and no request for result was made
                Date currentDate = new Date();
                Iterator<Process> iter = processes.values().iterator();
                while (iter.hasNext()) {
                    Process next = iter.next();
                    // TIMER_PERIOD is 1,800,000 ms and PROCESS_TIME_TO_LIVE is 3,600,000 ms. A job
                    // finishing at minute 5 survives the sweep at minute 60, being 55 minutes old,
                    // and is removed at minute 90. Running jobs are never swept.
                    if (next.finishTime != null
                            && currentDate.getTime() - next.finishTime.getTime() > PROCESS_TIME_TO_LIVE) {
                        iter.remove();
                    }
                }
            }
        };
        timer.schedule(timerTask, TIMER_PERIOD, TIMER_PERIOD);
    }

    /**
     * Do job. Method will be invoked in separate thread.
     * 
     * @param command
     *            command
     * @param processId
     *            process id
     * @return results for jsp if there are any. May be <tt>null</tt> if there
     *         are not any parameters for jsp page.
     */
    public abstract Map<String, Object> run(final Command command, final int processId);

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object commandObject,
            BindException errors) throws Exception {
        ModelAndView mav = new ModelAndView(new JsonView());
        Command command = (Command) commandObject;
        if (command.getCommandName() == null) {
            int processId = startNewProcess(command);
            mav.addObject("longRunningProgress", 0);
            mav.addObject("longRunningProcessId", processId);
        } else {
            if (command.getCommandName().equals("PROGRESS")) {
                // A null processId fails here because ConcurrentHashMap rejects null keys. An
                // unknown or already collected id reaches the IllegalStateException.
                Process pr = processes.get(command.getProcessId());
                if (pr == null) {
                    throw new IllegalStateException("Process not found");
                } else if (pr.finishTime == null) {
                    mav.addObject("longRunningProgress", pr.progress);
                    mav.addObject("longRunningProcessId", command.getProcessId());
                } else {
                    // The entry is removed before answering, so a result can be fetched once. A
                    // later poll for the same id gets "Process not found".
                    processes.remove(command.getProcessId());
                    if (pr.exception != null) {
                        // A CommandHandlingException becomes a localized error JSON in
                        // ErrorHandlingCommandController.handle, and other exceptions propagate
                        // from it.
                        throw pr.exception; // processed in error handler
                    } else {
                        mav.addObject("success", true);
                        if (pr.results != null) {
                            mav.addAllObjects(pr.results);
                        }
                    }
                }
            } else if (command.getCommandName().equals("CANCEL")) {
                Process pr = processes.get(command.getProcessId());
                if (pr != null) {
                    // The entry stays in the map until a PROGRESS poll sees it finished or the
                    // sweep removes it. Whether the job stops depends on run reacting to the
                    // interrupt, and an unknown id is ignored.
                    pr.thread.interrupt();
                }
            }
        }
        // CANCEL and unrecognized command names both answer with an empty JSON model.
        return mav;
    }

    private int startNewProcess(final Command command) {
        // Locking the map makes choosing a free id and storing it one step, so two concurrent
        // starts cannot take the same id.
        synchronized (processes) {
            return startNewProcess(command, nextProcessId());
        }
    }

    private static int nextProcessId() {
        int candidate;
        do {
            // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646. Zero and ids in use are redrawn,
            // so ids run from 1 to 2147483646.
            candidate = processIdGenerator.nextInt(Integer.MAX_VALUE);
        } while (candidate == 0 || processes.containsKey(candidate));
        return candidate;
    }

    private int startNewProcess(final Command command, final int id) {
        Process process = new Process() {
            @Override
            public void run() {
                try {
                    results = AbstractProgressController.this.run(command, id);
                } catch (Exception e) {
                    exception = e;
                } finally {
                    // Set in finally, so the job counts as finished whether run returned or threw.
                    finishTime = new Date();
                }
            }
        };
        process.finishTime = null;
        // The process is registered before its thread starts, so the worker's setProgress calls
        // find the entry.
        processes.put(id, process);
        process.thread = new Thread(process);
        process.thread.start();
        return id;
    }

    /**
     * Set process progress. Controller will return this progress to client.
     * 
     * @param processId
     *            if of current process
     * @param progress
     *            progress
     */
    protected void setProgress(int processId, float progress) {
        // Ids already collected or swept are ignored without error.
        Process p = processes.get(processId);
        if (p != null) {
            p.progress = progress;
        }
    }
}
