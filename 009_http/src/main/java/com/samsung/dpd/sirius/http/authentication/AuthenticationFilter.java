/*
 * Gates each request by its URI. It finds the HttpService through the OSGi bundle context kept in
 * the servlet context and asks it for that URI's authenticator. The request continues down the
 * chain only when there is no authenticator or authentication succeeds. It also sets logging
 * attributes: url, and auth4log, which starts as anonymous and becomes whatever the authenticator
 * stored as AUTH.
 */
package com.samsung.dpd.sirius.http.authentication;

import com.samsung.dpd.sirius.http.HttpService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class AuthenticationFilter implements Filter {

	@Override
	public void init(FilterConfig paramFilterConfig) throws ServletException {
	}

	@Override
	public void destroy() {
	}
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {

		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		String url = httpRequest.getRequestURI();
		request.setAttribute("url", url);
		// getSession() creates a session when none exists; the servlet context must hold the
		// bundle context under osgi.bundle.context.
		ServletContext servletContext = httpRequest.getSession().getServletContext();
		BundleContext bundleContext = (BundleContext) servletContext.getAttribute("osgi.bundle.context");
		ServiceReference[] httpServiceRefs = new ServiceReference[0];
		try {
			httpServiceRefs = bundleContext.getServiceReferences(HttpService.class.getName(), null);
		} catch (InvalidSyntaxException e) {
			e.printStackTrace();
		}
		
		// Requires at least one registered HttpService; the first reference returned is the one
		// used.
		HttpService httpService = (HttpService) bundleContext.getService(httpServiceRefs[0]);

		Authenticator authenticator = httpService.getAuthenticator(url);

		// Set before authenticating, so unprotected requests and failed logins are both logged as
		// anonymous.
		request.setAttribute("auth4log", "anonymous");

		if (authenticator == null) {
			chain.doFilter(request, response);
		} else {

			// On failure the chain is not called, so the authenticator's own 401 or error page is
			// the whole response.
			if (authenticator.authenticate(httpRequest, httpResponse)) {
				Object auth = request.getAttribute("AUTH");
				if (auth != null) {
					request.setAttribute("auth4log", auth);
				}
				chain.doFilter(request, response);
			}
		}
	}

}
