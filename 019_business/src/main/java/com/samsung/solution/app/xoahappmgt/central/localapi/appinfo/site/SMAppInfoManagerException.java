/*
 * Signals a failure in the site-manager package store and carries a framework message code with
 * its text.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class SMAppInfoManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public SMAppInfoManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public SMAppInfoManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Wraps another framework exception, reusing its message and message code and keeping it as
     * the cause; the superclass takes the cause before the code, which is why the arguments are
     * reordered.
     */
    public <E extends AbstractBaseException> SMAppInfoManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
