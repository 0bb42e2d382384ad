/*
 * Builds a message code on request by passing the request's message type, severity level and
 * message id to the message code manager service, and returns that service's result unchanged.
 */
package com.samsung.solution.app.xoahappmgt.central.business.repliers;

import com.samsung.solution.app.xoahappmgt.common.localapi.types.MessageCodeRequest;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

public class MessageCodeReplier implements IReplier<MessageCodeRequest, IMessageCode> {
	
private IMessageCodeManagerService messageCodeManagerService;
	
	public MessageCodeReplier(final IMessageCodeManagerService messageCodeManagerService) {
		this.messageCodeManagerService = messageCodeManagerService;
	}
	
	@Override
	public IMessageCode onRequest(final IXoaSiteConnectionSetting xoaSiteConnectionSettings, final MessageCodeRequest request) {
		// There are no checks or exception handling here, so whatever the service returns,
		// including null, becomes the reply.
		IMessageCode messageCode = messageCodeManagerService.instance(request.getMessageType(), request.getSeverityLevel(), request.getMessageId());
		return messageCode;
	}

}
