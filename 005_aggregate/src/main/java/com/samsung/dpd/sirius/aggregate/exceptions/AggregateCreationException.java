package com.samsung.dpd.sirius.aggregate.exceptions;

/** Эксепшен вызываемый при неудачных попытках создания
 * агрегата */

public class AggregateCreationException extends RuntimeException {
    /**
     * Wraps the underlying failure as an unchecked exception, so callers need not declare it.
     */
    public AggregateCreationException(Throwable cause) {
        super(cause);
    }
}
