/*
 * Checked failure of task storage or creation, carrying a message and optionally the underlying
 * cause.
 */
package com.samsung.dpd.sirius.task;

public class TaskException extends Exception {

    public TaskException(String message) {
        super(message);
    }

    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
