/*
 * Picks a framework message code for an LmsException by testing its runtime type against eight
 * specific LMS exception classes in turn. The first matching test decides, and every result is of
 * Error type with High severity. Any exception that matches none of them, including a plain
 * LmsException, gets the generic operation-error key.
 */
package com.samsung.solution.app.xoahappmgt.central.business.messagecode.factory.impl;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsConnectException;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsDemoLicenseExpired;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsKeyDoesNotExist;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsKeyIsAlreadyReturned;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsLicenseAbandoned;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsLicenseNotFound;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsLicenseNumberExpired;
import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsNoMoreActivationKeys;
import com.samsung.solution.app.xoahappmgt.central.localapi.messagecode.factory.IMessageCodeFactory;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

public class LmsMessageCodeFactory implements IMessageCodeFactory<LmsException> {

	/**
	 * Builds each message code; assigned once in the constructor and read on every call.
	 */
	IMessageCodeManagerService messageCodeManagerService;
	
	public LmsMessageCodeFactory(IMessageCodeManagerService messageCodeManagerService) {
		this.messageCodeManagerService = messageCodeManagerService;
	}
	
	@Override
	public IMessageCode get(LmsException exception) {
		IMessageCode result = null;
		
		// Tests run top to bottom, so if one listed class extended another, the earlier branch
		// would win.
		if (exception instanceof LmsConnectException) {
			// A connection failure maps to the communication key, the only one here outside the
			// license and activation groups.
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.comm.connect.error");
		} else if (exception instanceof LmsDemoLicenseExpired) {
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.license.demo.expired.error");
		} else if (exception instanceof LmsKeyDoesNotExist) {
			// A missing activation key maps to the activation key group; the remaining specific
			// cases use license keys.
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.activation.key.not.exist.error");
		} else if (exception instanceof LmsKeyIsAlreadyReturned) {
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.license.returned.error");
		} else if (exception instanceof LmsLicenseAbandoned) {
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.license.abandoned.error");
		} else if (exception instanceof LmsLicenseNotFound) {
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.license.not.found.error");
		} else if (exception instanceof LmsLicenseNumberExpired) {
			// An expired license number and an expired demo license are told apart by class and
			// get separate keys.
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.license.expired.error");
		} else if (exception instanceof LmsNoMoreActivationKeys) {
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.license.no.more.activation.error");
		} else {
			// A null argument fails every instanceof test and also lands here, getting the
			// operation-error key.
			result = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, "xoahappmgt.lms.operation.error");
		}

		return (result);
	}

}
