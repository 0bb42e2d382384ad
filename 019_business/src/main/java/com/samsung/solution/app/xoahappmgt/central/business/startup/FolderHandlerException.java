/*
 * Checked exception declared by IFolderHandler.handleFolderContent, combining a message with an
 * IMessageCode.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class FolderHandlerException extends AbstractBaseException {

    private static final long serialVersionUID = -8883871254921252482L;

    public FolderHandlerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    /**
     * Adds a cause to the message and code.
     */
    public FolderHandlerException(final String message, final IMessageCode messageCode,
                    final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Wraps any framework exception, taking over its message and code and chaining it as the
     * cause.
     */
    public <E extends AbstractBaseException> FolderHandlerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
