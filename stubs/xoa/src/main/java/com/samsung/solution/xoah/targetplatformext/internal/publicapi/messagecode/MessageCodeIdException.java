/* STAND-IN for the XOA platform extension API (com.samsung.solution.xoah.targetplatformext), which no registry serves: only what 019_business uses. */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messagecode;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

/** A failure named by a message-code id, which the receiver turns into its message code. */
public class MessageCodeIdException extends Exception {

    private static final long serialVersionUID = 1L;

    private final MessageTypeEnum messageType;
    private final SeverityLevelEnum severityLevel;
    private final String messageId;

    public MessageCodeIdException(MessageTypeEnum messageType, SeverityLevelEnum severityLevel, String messageId,
            Throwable cause) {
        super(messageId, cause);
        this.messageType = messageType;
        this.severityLevel = severityLevel;
        this.messageId = messageId;
    }

    public AbstractBaseException instanceAbstractBaseException(IMessageCodeManagerService messageCodeManagerService) {
        IMessageCode messageCode = messageCodeManagerService.instance(messageType, severityLevel, messageId);
        return new AbstractBaseException(messageCode.getMessageFormat().format(null), getCause(), messageCode) {
            private static final long serialVersionUID = 1L;
        };
    }
}
