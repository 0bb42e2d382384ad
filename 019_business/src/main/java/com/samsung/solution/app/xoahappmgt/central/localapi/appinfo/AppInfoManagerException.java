/*
 * Exception of the application information manager that always carries a message code; the generic
 * constructor reuses the message and code of another framework exception and keeps it as the
 * cause.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class AppInfoManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public AppInfoManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public AppInfoManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    public <E extends AbstractBaseException> AppInfoManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
