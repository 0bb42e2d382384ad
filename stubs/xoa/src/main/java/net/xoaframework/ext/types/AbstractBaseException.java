/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.types;

import net.xoaframework.messagecode.IMessageCode;

public abstract class AbstractBaseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final IMessageCode messageCode;

    public AbstractBaseException(String message, IMessageCode messageCode) {
        super(message);
        this.messageCode = messageCode;
    }

    public AbstractBaseException(String message, Throwable cause, IMessageCode messageCode) {
        super(message, cause);
        this.messageCode = messageCode;
    }

    public IMessageCode getMessageCode() {
        return messageCode;
    }
}
