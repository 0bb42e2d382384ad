/*
 * Checked error for managed domain lookups, carrying a message code alongside the message and an
 * optional cause.
 */
package com.samsung.solution.app.xoahappmgt.central.business.domains;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class ManagedDomainInfoManagerException extends AbstractBaseException {

	private static final long serialVersionUID = 2736966457851715694L;

	public ManagedDomainInfoManagerException(String message, IMessageCode messageCode) {
		super(message, messageCode);
	}

	public ManagedDomainInfoManagerException(String message, IMessageCode messageCode, Throwable e) {
		super(message, e, messageCode);
	}

	/**
	 * Wraps another framework exception, reusing its message and message code and keeping it as
	 * the cause.
	 */
	public <E extends AbstractBaseException> ManagedDomainInfoManagerException(E e) {
		super(e.getMessage(), e, e.getMessageCode());		
	}

}
