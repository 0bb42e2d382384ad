/*
 * Signals a failure while reading site-manager application details or sending requests, and
 * carries a framework message code.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.details.site;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class SiteDetailsManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public SiteDetailsManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public SiteDetailsManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Rewraps a framework exception under this type, keeping its message, its message code and the
     * exception itself as cause.
     */
    public <E extends AbstractBaseException> SiteDetailsManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
