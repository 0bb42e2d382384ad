/*
 * Signals a failure of the package PAR records and carries a framework message code with its text.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.repomanager;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class SolutionPkgParManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public SolutionPkgParManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public SolutionPkgParManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Rewraps a framework exception under this type, reusing its message and code and keeping it
     * as the cause.
     */
    public <E extends AbstractBaseException> SolutionPkgParManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
