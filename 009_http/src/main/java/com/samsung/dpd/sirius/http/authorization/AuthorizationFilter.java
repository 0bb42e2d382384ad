/*
 * Servlet filter that asks the UserAuthorizer of the first registered HttpService which
 * permissions the logged-in user has for the requested URL. It reads the login from the request
 * attribute AUTH and the URL from the attribute url. The resulting set is stored as the attribute
 * permissions for later handlers. With no authorizer every request passes, and a null permission
 * set ends the chain here.
 */
package com.samsung.dpd.sirius.http.authorization;

import com.samsung.dpd.sirius.http.HttpService;
import com.samsung.dpd.sirius.http.UserAuthorizer;

import java.io.IOException;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class AuthorizationFilter implements Filter {
    /** {@inheritDoc} */
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    /** {@inheritDoc} */
    public void destroy() {
    }

    /** {@inheritDoc} */
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        // The OSGi bundle context comes from the servlet context attribute osgi.bundle.context;
        // getSession creates a session if there is none yet.
        BundleContext bundleContext = (BundleContext) request.getSession().getServletContext()
                .getAttribute("osgi.bundle.context");

        // Get the UserAuthorizer
        ServiceReference[] serviceReferences =  new ServiceReference[0];
        try {
            serviceReferences = bundleContext.getServiceReferences(HttpService.class.getName(), null);
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }
        // When several HttpService registrations exist, only the first reference is used.
        UserAuthorizer authorizer = ((HttpService)bundleContext.getService(serviceReferences[0]))
        		.getUserAuthorizer();
        // The service is released right away, but the authorizer taken from it is still used
        // below.
        bundleContext.ungetService(serviceReferences[0]);

        
        if (authorizer == null) {
            filterChain.doFilter(servletRequest, servletResponse);
        } else {
            Set permissions = authorizer.authorize((String) request.getAttribute("AUTH"),
                    (String) request.getAttribute("url"));
            if (permissions == null) {
                // Returning without calling the chain means no later filter or servlet sees this
                // request, and nothing is written to the response here.
                return;
            }
            request.setAttribute("permissions", permissions);
            filterChain.doFilter(servletRequest, servletResponse);
        }
    }
}
