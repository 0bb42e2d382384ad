/*
 * Forwards message-code lookups to the IMessageCodeManagerService supplied at construction and
 * adds no logic of its own.
 */
package com.samsung.solution.app.xoahappmgt.central.business.messagecode.retriever.impl;

import com.samsung.solution.app.xoahappmgt.common.localapi.messagecode.retriever.IMessageCodeRetriever;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

/**
 * Simple initial implementation of {@link IMessageCodeRetriever}.
 * 
 */
public class MessageCodeRetriever implements IMessageCodeRetriever {

    /**
     * Set only by the constructor. A null passed there shows up only when instance is first
     * called, as a NullPointerException.
     */
    private IMessageCodeManagerService messageCodeManagerService;

    /**
     * Creates an instance of {@link MessageCodeRetriever}.
     * 
     * @param messageCodeManagerService
     *            The {@link IMessageCodeManagerService} to wrap.
     */
    public MessageCodeRetriever(final IMessageCodeManagerService messageCodeManagerService) {
        this.messageCodeManagerService = messageCodeManagerService;
    }

    /**
     * Returns whatever the service builds for this type, severity and message id, unchanged.
     */
    public IMessageCode instance(final MessageTypeEnum messageType, final SeverityLevelEnum severityLevel, final String messageId) {
        IMessageCode messageCode = messageCodeManagerService.instance(messageType, severityLevel, messageId);
        return messageCode;
    }
}
