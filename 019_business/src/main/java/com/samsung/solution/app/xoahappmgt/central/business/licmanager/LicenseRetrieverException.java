/*
 * Checked error for license lookups, pairing the message with a framework message code and an
 * optional cause.
 */
package com.samsung.solution.app.xoahappmgt.central.business.licmanager;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class LicenseRetrieverException extends AbstractBaseException {

	private static final long serialVersionUID = 1L;

	public LicenseRetrieverException(String message, IMessageCode messageCode) {
		super(message, messageCode);
	}

	public LicenseRetrieverException(String message, IMessageCode messageCode, Throwable e) {
		super(message, e, messageCode);
	}

	/**
	 * Copies the message and message code from the given framework exception, which becomes the
	 * cause.
	 */
	public <E extends AbstractBaseException> LicenseRetrieverException(E e) {
		super(e.getMessage(), e, e.getMessageCode());		
	}
	
}
