/*
 * Signals a failed system license operation and carries a framework message code with its text.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class SystemLicenseManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public SystemLicenseManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public SystemLicenseManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Wraps a framework exception, copying its message and message code and keeping it as the
     * cause.
     */
    public <E extends AbstractBaseException> SystemLicenseManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
