/*
 * Runs a list of operations one after the other on the calling thread and saves each one through
 * the repository as soon as it finishes. pause, resume and stop may be called from other threads:
 * they set flags under the instance's monitor and forward the call to the operation in progress.
 * perform checks those flags between operations and waits while the run is paused. getProgress
 * combines the finished operations with the current one's own percent.
 */
package com.samsung.dpd.sirius.task.operations;

import com.samsung.dpd.sirius.task.TaskInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of a task over many objects: performs its operations one after the other and stores each one's result.
 */
public class OperationsTaskInstance extends TaskInstance {

    /**
     * Fixed at construction from the list size; getProgress divides by it.
     */
    private int totalNumber;

    private int failedOperationsNumber;

    private OperationsTaskRepository repository;

    private List<Operation> operations = new ArrayList<Operation>();

    /**
     * Operations finished and saved so far; together with current's partial progress it yields
     * getProgress.
     */
    private int performedNumber;

    /**
     * Set under the monitor just before each operation runs and left pointing at the last one, so
     * pause, resume and stop reach the operation in progress.
     */
    private Operation current;

    private boolean paused;

    private boolean stopped;

    OperationsTaskInstance() {
    }

    OperationsTaskInstance(OperationsTaskRepository repository, List<Operation> operations) {
        this.repository = repository;
        this.operations = operations;
        this.totalNumber = operations.size();
    }

    @Override
    public void perform() {
        for (Operation operation : operations) {
            synchronized (this) {
                // The loop guards against spurious wakeups, and stop also ends the wait because it
                // calls notifyAll.
                while (paused && !stopped) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // Interruption restores the thread's flag and ends the run without
                        // performing the remaining operations.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                if (stopped) {
                    return;
                }
                current = operation;
            }
            // The operation runs outside the monitor, so pause, resume and stop can take the lock
            // meanwhile and reach it.
            if (operation.perform() == Operation.Result.FAILED) {
                failedOperationsNumber++;
            }
            // Saved after each operation, so a run that stops midway keeps the results of the
            // operations already done.
            repository.saveOperation(operation);
            performedNumber++;
        }
    }

    @Override
    public synchronized void pause() {
        paused = true;
        if (current != null) {
            // Pausing also pauses the current operation; the loop itself only waits before
            // starting the next one.
            current.pause();
        }
    }

    @Override
    public synchronized void resume() {
        paused = false;
        if (current != null) {
            current.resume();
        }
        notifyAll();
    }

    @Override
    public synchronized void stop() {
        stopped = true;
        if (current != null) {
            current.stop();
        }
        notifyAll();
    }

    @Override
    public int getProgress() {
        // Guards against dividing by zero for a run with no operations.
        if (totalNumber == 0 || operations.isEmpty()) {
            return 0;
        }
        // Read once, so the checks and the addition below use the same operation even if perform
        // moves on meanwhile.
        Operation operation = current;
        double done = performedNumber * 100d;
        // A finished operation is already counted in performedNumber, so the current operation's
        // progress is added only while it has no finish time. For example, with 4 operations, 1
        // done and the current one at 50, the result is (100 + 50) / 4 = 37 after truncation.
        if (operation != null && operation.getFinishTime() == null) {
            done += operation.getProgress();
        }
        return (int) (done / totalNumber);
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getFailedOperationsNumber() {
        return failedOperationsNumber;
    }
}
