/*
 * Serializable, immutable carrier of the three values that select a message code: type, severity
 * and message id. They are the same three arguments that IMessageCodeRetriever.instance takes and
 * that AppRuntimeManager passes to IMessageCodeManagerService.instance.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.types;

import java.io.Serializable;

import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

public class MessageCodeRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final MessageTypeEnum messageType;
    private final SeverityLevelEnum severityLevel;
    private final String messageId;

    public MessageCodeRequest(MessageTypeEnum messageType, SeverityLevelEnum severityLevel, String messageId) {
        this.messageType = messageType;
        this.severityLevel = severityLevel;
        this.messageId = messageId;
    }

    public MessageTypeEnum getMessageType() {
        return messageType;
    }

    public SeverityLevelEnum getSeverityLevel() {
        return severityLevel;
    }

    public String getMessageId() {
        return messageId;
    }
}
