/*
 * Checked exception declared by both IParExtractor.extractParFile overloads, carrying a message
 * and an IMessageCode.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class ParExtractorException extends AbstractBaseException {

    private static final long serialVersionUID = 3830750821076470921L;

    public ParExtractorException(final String message, final IMessageCode messageCode) {
        super(message, messageCode);
    }

    public ParExtractorException(final String message, final IMessageCode messageCode,
                    final Throwable e) {
        super(message, e, messageCode);
    }

    /**
     * Turns another framework exception into this type, reusing its message and message code and
     * chaining it as the cause.
     */
    public <E extends AbstractBaseException> ParExtractorException(final E e) {
        super(e.getMessage(), e, e.getMessageCode());
    }
}
