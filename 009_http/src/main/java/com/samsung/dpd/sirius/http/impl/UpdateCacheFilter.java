/*
 * Servlet filter that tags each request with the HTTP service's last update time before passing it
 * down the chain. It finds the bundle context in the "osgi.bundle.context" servlet context
 * attribute and looks up the HttpService there. It then stores getLastUpdateTime() under the
 * request attribute "UPDATE".
 */
package com.samsung.dpd.sirius.http.impl;

import com.samsung.dpd.sirius.http.HttpService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * 
 * A filter object which helps to intercept requests and prepare some
 * information.
 * 
 */
public class UpdateCacheFilter implements Filter {

	@Override
	public void init(FilterConfig config) throws ServletException {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// getSession() creates a session when the request has none.
		BundleContext bundleContext = (BundleContext) httpRequest.getSession().
				getServletContext().
				getAttribute("osgi.bundle.context");
		ServiceReference serviceReference = bundleContext.getServiceReference(HttpService.class.getName());
		// The cast requires the registered service to be HttpServiceImpl.
		HttpServiceImpl service = (HttpServiceImpl) bundleContext.getService(serviceReference);
		// Released at once, since only one value is read from the service.
		bundleContext.ungetService(serviceReference);
		httpRequest.setAttribute("UPDATE",service.getLastUpdateTime());
		chain.doFilter(request, response);

	}

}
