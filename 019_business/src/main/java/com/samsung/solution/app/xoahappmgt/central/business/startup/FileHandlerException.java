/*
 * Checked exception declared by IFileHandler.onFileHandler, pairing a message with an
 * IMessageCode.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class FileHandlerException extends AbstractBaseException {

    private static final long serialVersionUID = 7188368709395604795L;

    public FileHandlerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public FileHandlerException(final String message, final IMessageCode messageCode,
                    final Throwable e) {
        // The cause goes before the code in the superclass call.
        super(message, e, messageCode);
    }

    /**
     * Copies the message and code from a wrapped framework exception, which becomes the cause.
     */
    public <E extends AbstractBaseException> FileHandlerException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
