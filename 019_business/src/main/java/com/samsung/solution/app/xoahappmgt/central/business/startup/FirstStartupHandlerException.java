/*
 * Checked exception declared by IFirstStartupHandler.handleFirstStartup, holding a message and an
 * IMessageCode.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class FirstStartupHandlerException extends AbstractBaseException {

    private static final long serialVersionUID = 2287706228253151103L;

    public FirstStartupHandlerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    /**
     * Variant that also records the underlying cause.
     */
    public FirstStartupHandlerException(final String message, final IMessageCode messageCode,
                    final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Builds from another framework exception, keeping its message and message code and chaining
     * it as the cause.
     */
    public <E extends AbstractBaseException> FirstStartupHandlerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
