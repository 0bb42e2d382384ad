package com.samsung.dpd.sirius.http.clientidentifier;

import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class ClientIdentifierFilter implements Filter {
    private static Logger logger = Logger.getLogger(ClientIdentifierFilter.class.getName());

    private static final String UUID_COOKIE_NAME = "JSPropertiesStorageUUID";
    /**
     * 14 days in seconds: 14*24*60*60 = 1,209,600.
     */
    private static final int UUID_COOKIE_NAME_EXPIRES = 14*24*60*60;
    private static final String VIRTUAL_CLIENT_ID_PREFIX = "virtual://";

    /** {@inheritDoc} */
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    /** {@inheritDoc} */
    public void destroy() {
    }

    /**
     * Returns UUID value from cookie if exists.
     * @param request The servlet request to inspect, can not be null.
     * @return the value UUID value or null if it does not exist.
     */
    static String calculateUUID(HttpServletRequest request)
    {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // The first cookie with this name wins, and its value is returned as is.
                if (UUID_COOKIE_NAME.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Generates new UUID and adds it into the response.
     * @param response The servlet response to add the cookie to, can not be null.
     * @return the UUID value that has been used for cookie.
     */
    static String addNewUUIDToCookie(HttpServletResponse response)
    {
        String uuid = UUID.randomUUID().toString();
        Cookie cookie = new Cookie(UUID_COOKIE_NAME, uuid);

        cookie.setMaxAge(UUID_COOKIE_NAME_EXPIRES);
        // Path "/" makes the browser send the cookie for every path on the host.
        cookie.setPath("/");
        response.addCookie(cookie);
        return uuid;
    }

    /**
     * Obtains ClientIdRegistry OSGi service from the OSGi environment and uses it to register new clientId.
     * @param request The servlet request containing bundle context, must have reference to ClientIdRegistry bundle's
     * classes, can not be null.
     * @param clientId The clientId to register
     * @return the value of registered clientId.
     */
    static String registerClientId(HttpServletRequest request, String clientId)
    {
        BundleContext bundleContext = (BundleContext) request.getSession().getServletContext()
                .getAttribute("osgi.bundle.context");

        // Get the ClientIdRegistry
        ServiceReference serviceReference = bundleContext
                .getServiceReference(ClientIdRegistry.class.getName());
        ClientIdRegistry clientIdRegistry = (ClientIdRegistry) bundleContext
                .getService(serviceReference);
        bundleContext.ungetService(serviceReference);

        // Call registerClientId of the ClientIdRegistry in an OSGi safe manner
        ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        try
        {
            // Switches to the registry's own class loader for the call, so lookups through the
            // thread context loader resolve from its bundle. The finally block always restores the
            // caller's loader.
            Thread.currentThread().setContextClassLoader(clientIdRegistry.getClass()
                            .getClassLoader()
            );
            clientIdRegistry.registerClientId(clientId);
        }
        catch (Exception e)
        {
            // A failed registration is only logged. The id is still returned and the request
            // proceeds.
            logger.log(Level.WARNING, null, e);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(contextClassLoader);
        }
        return clientId;
    }
    
    /** {@inheritDoc} */
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException 
    {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        // Resolving clientId
        String authName = (String) request.getAttribute("AUTH");
        if (authName == null) {
            String uuid = calculateUUID(request);
            if (uuid == null)
            {
                // The new id applies to this request at once, and the cookie carries it to later
                // ones.
                uuid = addNewUUIDToCookie(response);
            }
            try
            {
                request.setAttribute("clientId", registerClientId(request, VIRTUAL_CLIENT_ID_PREFIX + uuid));
            }
            catch (NullPointerException e)
            {
                // A NullPointerException during lookup or registration leaves "clientId" unset,
                // and the chain still runs.
                logger.log(Level.FINE, "client id calculation failed", e);
            }
        } else {
            try
            {
                request.setAttribute("clientId", registerClientId(request, authName));
            }
            catch (NullPointerException e)
            {
                logger.log(Level.FINE, "client id calculation failed", e);
            }
        }

        // The chain continues whether or not a client id was resolved.
        filterChain.doFilter(servletRequest, servletResponse);
    }
}
