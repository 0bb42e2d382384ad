/*
 * Turns an XOALicenseException into a framework message code based on its error code. Each known
 * code maps to its own message key, and any other code maps to the unknown-error key; all results
 * are Error type with High severity.
 */
package com.samsung.solution.app.xoahappmgt.central.business.messagecode.factory.impl;

import com.samsung.solution.app.xoahappmgt.central.localapi.messagecode.factory.IMessageCodeFactory;

import net.xoaframework.app.license.XOALicenseException;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

public class LicenseContainerMessageCodeFactory implements IMessageCodeFactory<XOALicenseException> {

	/**
	 * Creates the message codes; set by the constructor.
	 */
	IMessageCodeManagerService messageCodeManagerService;
	
	public LicenseContainerMessageCodeFactory(IMessageCodeManagerService messageCodeManagerService) {
		this.messageCodeManagerService = messageCodeManagerService;
	}
	
	@Override
	public IMessageCode get(XOALicenseException exception) {
		IMessageCode result = null;
		
		// The exception must not be null, since its code is read first.
		switch(exception.getCode()) {
		case EXPIRED_KEY:
			// For example, an EXPIRED_KEY exception yields the expired-key message under the
			// xoahappmgt.ipc.license prefix that every case shares.
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.ipc.license.expired.key.error");
			break;
		case INVALID_ACTION:
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.ipc.license.invalid.action.error");
			break;
		case INVALID_KEY:
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.ipc.license.invalid.key.error");
			break;
		case OLD_LICENSE_NOT_RETURNED:
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.ipc.license.old.license.not.returned.error");
			break;
		case RETURNED_OLD_KEY:
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.ipc.license.returned.license.key.error");
			break;
		// Codes without their own case fall back to the unknown-error key.
		default:
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.ipc.license.unknown.error");
		}

		return (result);
	}

}
