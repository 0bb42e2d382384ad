/*
 * Signals a failure while recording site runtime information and carries a framework message code
 * with its text.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.rtinfo.site;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class SiteRuntimeInfoManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public SiteRuntimeInfoManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public SiteRuntimeInfoManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Rewraps another framework exception, keeping its message, its code and the exception itself
     * as the cause.
     */
    public <E extends AbstractBaseException> SiteRuntimeInfoManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
