/*
 * Wraps an IRequester so a caller can send a list of application identificator maps to one site,
 * chosen by name, and wait for the reply map. getSiteRuntimeInfo builds a connection setting whose
 * host id is the site name, sends the request, and blocks on the reply.
 */
package com.samsung.solution.app.xoahappmgt.central.business.collection.sites;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IReply;
import net.xoaframework.xoacommunication.IRequester;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class SiteRuntimeInfoRequestor {

	private IRequester<List<Map<String, String>>, Map<Map<String, String>, String>> siteRuntimeInfoRequestor;
	
	public SiteRuntimeInfoRequestor(IRequester<List<Map<String, String>>, Map<Map<String, String>, String>> siteRuntimeInfoRequestor) {
		Validate.notNull(siteRuntimeInfoRequestor);
		
		this.siteRuntimeInfoRequestor = siteRuntimeInfoRequestor;
	}
	
	public Map<Map<String, String>, String> getSiteRuntimeInfo(final String siteName, List<Map<String, String>> request) throws CommunicationException, InterruptedException, TimeoutException{
		// A null, empty or whitespace-only site name, or a null request, is rejected with
		// IllegalArgumentException before anything is sent.
		Validate.isTrue(StringUtils.isNotBlank(siteName));
		Validate.notNull(request);
		
		// The anonymous setting supplies only the host id, using the captured final siteName as
		// the target.
		IXoaSiteConnectionSetting siteConnectionSetting = new IXoaSiteConnectionSetting() {
			@Override
			public String getHostId() {
				return siteName;
			}
		};
		
		IReply<Map<Map<String, String>, String>> reply = this.siteRuntimeInfoRequestor.sendRequest(siteConnectionSetting, request);
		
		// Blocks until the reply is available. CommunicationException, InterruptedException and
		// TimeoutException propagate to the caller, which in the collector task prints them and
		// moves to the next site.
		return reply.get();
	}
}
