/*
 * Signals a failed plugin runtime operation and carries a framework message code with its text.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.apprtmanager;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class XoahAppRuntimeManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public XoahAppRuntimeManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public XoahAppRuntimeManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Wraps another framework exception: its message and code are copied and it becomes the cause,
     * so callers see the same code under this type.
     */
    public <E extends AbstractBaseException> XoahAppRuntimeManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
