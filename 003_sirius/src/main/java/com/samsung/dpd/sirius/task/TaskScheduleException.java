package com.samsung.dpd.sirius.task;

/**
 * A task cannot be scheduled as asked.
 */
public class TaskScheduleException extends TaskException {

    /**
     * The schedule has no run in the future, e.g. a postponed run at a time that has passed.
     */
    public static class TaskNeverOccursException extends TaskScheduleException {

        public TaskNeverOccursException(String message) {
            super(message);
        }
    }

    public TaskScheduleException(String message) {
        super(message);
    }

    public TaskScheduleException(String message, Throwable cause) {
        super(message, cause);
    }
}
