/*
 * An exception carrying a message code. The generic constructor wraps another
 * AbstractBaseException and reuses its message and message code, keeping it as the cause.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.app.tasks;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class AppRuntimeManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public AppRuntimeManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public AppRuntimeManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    public <E extends AbstractBaseException> AppRuntimeManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
