/*
 * Checked exception for the runtime information manager, carrying an IMessageCode alongside the
 * message.
 */
package com.samsung.solution.app.xoahappmgt.central.business.runtime;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class AppRuntimeInfoManagerException extends AbstractBaseException {

    private static final long serialVersionUID = -1578648194842383728L;

    public AppRuntimeInfoManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public AppRuntimeInfoManagerException(final String message, final IMessageCode messageCode,
                    final Throwable e) {
        // The superclass takes the cause before the code.
        super(message, e, messageCode);
    }

    /**
     * Wraps another framework exception, copying its message and message code and keeping it as
     * the cause.
     */
    public <E extends AbstractBaseException> AppRuntimeInfoManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
