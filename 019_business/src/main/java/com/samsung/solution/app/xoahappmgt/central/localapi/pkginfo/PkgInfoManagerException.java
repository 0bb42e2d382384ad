/*
 * Signals a failure of the central package record store, together with its framework message code.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.pkginfo;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class PkgInfoManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public PkgInfoManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public PkgInfoManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Copies message and code from the wrapped framework exception and keeps it as the cause.
     */
    public <E extends AbstractBaseException> PkgInfoManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
