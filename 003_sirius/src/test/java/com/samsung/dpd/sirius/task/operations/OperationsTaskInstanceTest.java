/*
 * Runs OperationsTaskInstance over FixedOperation stubs with preset results and an in-memory
 * repository that records each saved operation in order. The tests then compare that list and the
 * run's counters with the expected values.
 */
package com.samsung.dpd.sirius.task.operations;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * A run over many devices performs its operations in turn, stores each one's result and counts the failed ones;
 * a stopped run performs no further operation.
 */
public class OperationsTaskInstanceTest {

    /**
     * JUnit 4 creates a new test object for each test method, so each test starts with an empty
     * list.
     */
    private final List<Operation> saved = new ArrayList<Operation>();

    /**
     * saveOperation appends and returns null as the id, and loadOperations returns this same list
     * rather than a copy.
     */
    private final OperationsTaskRepository repository = new OperationsTaskRepository() {
        public Long saveOperation(Operation operation) {
            saved.add(operation);
            return null;
        }

        public List<Operation> loadOperations(OperationsFilter filter, OperationsSorter sorter, Integer offset,
                Integer limit) {
            return saved;
        }
    };

    /**
     * An operation whose doPerform returns the preset result. When stopping is set, it stops that
     * run from inside its own perform, which stands for a stop in the middle of a run.
     */
    private static class FixedOperation extends Operation {
        private final Result result;
        OperationsTaskInstance stopping;

        FixedOperation(Result result) {
            super(null);
            this.result = result;
        }

        public Collection<Detail> initializeDetails() {
            return new ArrayList<Detail>();
        }

        public int computeTotalNumber() {
            return 1;
        }

        public Result doPerform() {
            if (stopping != null) {
                stopping.stop();
            }
            return result;
        }

        public double getProgress() {
            return 0;
        }

        public void pause() {
        }

        public void resume() {
        }

        public void stop() {
        }
    }

    @Test
    public void performsOperationsAndCountsFailed() {
        FixedOperation failed = new FixedOperation(Operation.Result.FAILED);
        FixedOperation succeeded = new FixedOperation(Operation.Result.SUCCESS);
        OperationsTaskInstance instance = new OperationsTaskInstance(repository,
                Arrays.<Operation>asList(failed, succeeded));
        instance.perform();
        assertEquals(Arrays.asList(failed, succeeded), saved);
        assertEquals(Operation.Result.FAILED, failed.getResult());
        // Two operations with one failure give a failed count of 1, and progress is 100 once both
        // are done.
        assertEquals(2, instance.getTotalNumber());
        assertEquals(1, instance.getFailedOperationsNumber());
        assertEquals(100, instance.getProgress());
    }

    @Test
    public void stoppedRunPerformsNoFurtherOperation() {
        FixedOperation first = new FixedOperation(Operation.Result.SUCCESS);
        FixedOperation second = new FixedOperation(Operation.Result.SUCCESS);
        OperationsTaskInstance instance = new OperationsTaskInstance(repository, Arrays.<Operation>asList(first, second));
        // The first operation stops the run while it is performed, so the second is never started.
        // Its start time stays null because only Operation.perform sets it.
        first.stopping = instance;
        instance.perform();
        assertEquals(Arrays.<Operation>asList(first), saved);
        assertEquals(null, second.getStartTime());
    }
}
