/*
 * Checked exception declared by INestedParHandler.onFileHandler. NestedParProcessor catches it,
 * logs it and returns false.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class NestedParHandlerException extends AbstractBaseException {

    private static final long serialVersionUID = -6677954554321645943L;

    public NestedParHandlerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    /**
     * Adds the underlying cause to the message and code.
     */
    public NestedParHandlerException(final String message, final IMessageCode messageCode,
                    final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Wraps another framework exception, keeping its message and code and chaining it as the
     * cause.
     */
    public <E extends AbstractBaseException> NestedParHandlerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
