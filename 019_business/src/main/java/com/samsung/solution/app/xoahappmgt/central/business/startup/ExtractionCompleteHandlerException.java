/*
 * Checked exception declared by the IExtractionCompleteHandler methods for failures while reading
 * data from an extraction path, carrying an IMessageCode.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class ExtractionCompleteHandlerException extends AbstractBaseException {

    private static final long serialVersionUID = 6228579388927929287L;

    public ExtractionCompleteHandlerException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public ExtractionCompleteHandlerException(final String message, final IMessageCode messageCode,
                    final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Wraps another framework exception, reusing its message and message code and keeping it as
     * the cause.
     */
    public <E extends AbstractBaseException> ExtractionCompleteHandlerException(
                    final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
