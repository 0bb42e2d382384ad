/*
 * Signals that a PAR failed validation and carries the framework message code shown to the user.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.vv;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class ValidationCheckerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public ValidationCheckerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public ValidationCheckerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Rewraps a framework exception under this type, keeping its message, its code and the
     * exception itself as cause.
     */
    public <E extends AbstractBaseException> ValidationCheckerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
