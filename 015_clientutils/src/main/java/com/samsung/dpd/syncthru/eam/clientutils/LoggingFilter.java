/*
 * Jersey client filter that logs each request at debug level, hands it unchanged to the next
 * handler in the chain, then logs the returned response.
 */
package com.samsung.dpd.syncthru.eam.clientutils;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility classes allowing for REST request and response logging.
 * 
 */
public class LoggingFilter extends ClientFilter {

	private static Logger logger = LoggerFactory
			.getLogger(LoggingFilter.class.getName());

	@Override
	public ClientResponse handle(ClientRequest req) throws ClientHandlerException {
		logger.debug(ClientUtils.requestToString(req));
		// If the next handler throws, the exception propagates and no response is logged.
		ClientResponse response = getNext().handle(req);
		logger.debug(ClientUtils.responseToString(response));
		return response;
	}

}
