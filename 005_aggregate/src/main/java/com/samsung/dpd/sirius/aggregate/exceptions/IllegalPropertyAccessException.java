/*
 * Unchecked exception that wraps failures to read or write a bean property through reflection,
 * optionally with a message and a cause, so callers need not declare them.
 */
package com.samsung.dpd.sirius.aggregate.exceptions;

/**
 * Эксепшен выбрасываемый при попытке неправильного
 * доступа к свойству Java Bean
 */

public class IllegalPropertyAccessException extends RuntimeException {
    public IllegalPropertyAccessException() {
    }

    public IllegalPropertyAccessException(String message) {
        super(message);
    }

    public IllegalPropertyAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalPropertyAccessException(Throwable cause) {
        super(cause);
    }
}
