/*
 * Serves a par file stream for a requested application by delegating to the repository par
 * requestor. A requestor failure is logged, and the reply is then null instead of an exception.
 */
package com.samsung.solution.app.xoahappmgt.central.business.repliers;

import com.samsung.solution.app.xoahappmgt.common.localapi.parmanager.IParRequestor;
import com.samsung.solution.app.xoahappmgt.common.localapi.parmanager.ParRequestorException;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import java.io.InputStream;

import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.log4j.Logger;

public class InterInstanceParReplier implements
		IReplier<ApplicationIdentificator, InputStream> {

	private static final Logger logger = Logger
			.getLogger(InterInstanceParReplier.class);

	private final IParRequestor repositoryParRequestor;

	public InterInstanceParReplier(final IParRequestor repositoryParRequestor) {
		this.repositoryParRequestor = repositoryParRequestor;
	}

	@Override
	public InputStream onRequest(
			IXoaSiteConnectionSetting xoaSiteConnectionSetting,
			ApplicationIdentificator appId) {
		// Stays null when the requestor throws, so receivers of this reply must cope with null.
		InputStream inputStream = null;
		try {
			// The stream is passed on exactly as obtained; this method never reads or closes it.
			inputStream = this.repositoryParRequestor.getParInputStream(appId);
		} catch (ParRequestorException e) {
			logger.error("Couldn't get par for appId: " + appId, e);
		}
		return inputStream;
	}

}
