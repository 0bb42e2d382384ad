/*
 * Works out which permission names a user holds for a request path, or null when the request is
 * not permitted. Paths whose extension is in a fixed static-content list, and the exact path
 * /core/reportimages, get an empty set without any lookup. A null user name or an admin gets the
 * union of permission ids published by every registered PermissionAuthorizer OSGi service. Any
 * other user gets their effective permissions from the repository, returned only if one of those
 * services accepts them for the path. Each service obtained from the BundleContext is released
 * with ungetService after use.
 */
package com.samsung.dpd.sirius.configuration.access;

import com.samsung.dpd.sirius.configuration.access.spi.PermissionAuthorizer;
import com.samsung.dpd.sirius.http.UserAuthorizer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class UserAuthorizerImplementation implements UserAuthorizer {
    private static final Logger logger = Logger.getLogger(UserAuthorizerImplementation.class.getName());
    /**
     * Lower-case extensions only, with no dot; the lookup is case-sensitive, so "LOGO.PNG" is not
     * treated as static content.
     */
    private static final Set<String> staticContentExtensions = new HashSet<String>();
    private PermissionRepository permissionRepository;
    private BundleContext bundleContext;

    static {
        staticContentExtensions.add("gif");
        staticContentExtensions.add("jpg");
        staticContentExtensions.add("png");
        staticContentExtensions.add("css");
        staticContentExtensions.add("js");
    }

    public UserAuthorizerImplementation(PermissionRepository permissionRepository, BundleContext bundleContext) {
        this.permissionRepository = permissionRepository;
        this.bundleContext = bundleContext;
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public Set<String> authorize(String userName, String path) {
        // With no dot, lastIndexOf gives -1 and the start index becomes 0, so the whole path is
        // the extension: "/img/logo.png" gives "png", while "/core/users" gives "/core/users" and
        // matches nothing.
        String extension = path.substring( path.lastIndexOf('.')+1, path.length());

        if (staticContentExtensions.contains(extension)) {
            // An empty set, unlike the null returned at the end, marks the request as allowed
            // while granting no permission names.
            return Collections.emptySet();
        }
        if(path.equals("/core/reportimages")){
            return Collections.emptySet();
        }

        ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            // Runs the admin check, and getAllPermissions for admins, with this class's loader as
            // the context loader; the finally block restores the caller's loader even if isAdmin
            // throws.
            Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
            // no user name or an admin user gets every known permission
            if (userName == null || (permissionRepository.isAdmin(userName))) {
                return getAllPermissions();
            }
        }finally {
            Thread.currentThread().setContextClassLoader(contextClassLoader);    
        }
        

        // This repository call and everything after it run with the caller's context loader,
        // outside the swap above.
        Collection<String> effectivePermissions = permissionRepository.getEffectivePermissions(userName);

        ServiceReference[] serviceReferences;
        try {
            // A null filter selects every service registered under the PermissionAuthorizer
            // interface name; the syntax exception is logged and rethrown unchecked.
            serviceReferences = bundleContext.getServiceReferences(PermissionAuthorizer.class.getName(), null);
        } catch (InvalidSyntaxException e) {
            logger.log(Level.SEVERE, "Error during getting permission authorizers", e);
            throw new RuntimeException(e);
        }
        if (serviceReferences != null) {
            for (ServiceReference reference : serviceReferences) {
                // The first service that accepts the permissions for this path decides the result;
                // later services are not consulted. The reference is released before returning.
                if (((PermissionAuthorizer) bundleContext.getService(reference)).authorize(effectivePermissions, path)) {
                    bundleContext.ungetService(reference);
                    // Returns a new HashSet copy rather than the repository's collection.
                    return new HashSet<String>(effectivePermissions);
                }
                bundleContext.ungetService(reference);
            }

        }
        // Null means no service accepted the path, including when none is registered and
        // getServiceReferences returned null.
        return null;
    }

    /**
     * Collects the keys of getPermissionInfos from every PermissionAuthorizer; ids published by
     * several services collapse into one entry, and no registered service gives an empty set.
     */
    private Set<String> getAllPermissions() {
        try {
            Set<String> permissions = new HashSet<String>();
            ServiceReference[] serviceReferences = bundleContext.getServiceReferences(PermissionAuthorizer.class.getName(), null);
            if (serviceReferences == null) {
                return permissions;
            }
            for (ServiceReference reference : serviceReferences) {
                permissions.addAll(((PermissionAuthorizer) bundleContext.getService(reference)).getPermissionInfos().keySet());
                bundleContext.ungetService(reference);
            }
            return permissions;
        } catch (InvalidSyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
