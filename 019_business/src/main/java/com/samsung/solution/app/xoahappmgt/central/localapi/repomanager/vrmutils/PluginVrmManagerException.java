/*
 * Signals a failure while storing or reading PAR files in a repository and carries a framework
 * message code.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class PluginVrmManagerException extends AbstractBaseException {

    private static final long serialVersionUID = 1L;

    public PluginVrmManagerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public PluginVrmManagerException(final String message, final IMessageCode messageCode, final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Wraps a framework exception, copying its message and message code and keeping it as the
     * cause.
     */
    public <E extends AbstractBaseException> PluginVrmManagerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
