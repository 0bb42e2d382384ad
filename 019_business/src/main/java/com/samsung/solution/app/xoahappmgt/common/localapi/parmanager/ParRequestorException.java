/*
 * Exception that IParRequestor.getParInputStream throws, carrying a message code. The generic
 * constructor wraps another AbstractBaseException, reusing its message and message code and
 * keeping it as the cause.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.parmanager;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class ParRequestorException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public ParRequestorException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public ParRequestorException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    public <E extends AbstractBaseException> ParRequestorException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
