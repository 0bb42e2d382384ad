/*
 * Builds a message code from a message type, a severity level and a message id, the three values a
 * MessageCodeRequest holds.
 */
package com.samsung.solution.app.xoahappmgt.common.localapi.messagecode.retriever;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

public interface IMessageCodeRetriever {

    IMessageCode instance(MessageTypeEnum messageType, SeverityLevelEnum severityLevel, String messageId);
}
