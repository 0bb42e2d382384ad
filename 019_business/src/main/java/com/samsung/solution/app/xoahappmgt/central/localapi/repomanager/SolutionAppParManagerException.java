/*
 * Signals a failure of the central application PAR records and carries a framework message code
 * with the text.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.repomanager;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class SolutionAppParManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public SolutionAppParManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public SolutionAppParManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Rewraps a framework exception under this type, keeping its message and code and setting it
     * as cause.
     */
    public <E extends AbstractBaseException> SolutionAppParManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
