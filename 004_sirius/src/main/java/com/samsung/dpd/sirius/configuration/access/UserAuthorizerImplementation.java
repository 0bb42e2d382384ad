/*
 * Decides which permission names a user gets for a request path. Static-looking paths get an empty
 * set with no repository call. An admin gets the union of the permission keys that every
 * registered PermissionAuthorizer service advertises. Anyone else gets their effective
 * permissions, but only if at least one such service accepts them for the path; otherwise the
 * result is null. Both paths look up the OSGi services through the shared bundle context and
 * release each service after use.
 */
package com.samsung.dpd.sirius.configuration.access;

import com.samsung.dpd.sirius.configuration.access.spi.PermissionAuthorizer;
import com.samsung.dpd.sirius.configuration.access.spi.PermissionInfo;
import com.samsung.dpd.sirius.http.UserAuthorizer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Authorizes user and returns permissions granted to him (if any). It uses permission authorizer SPIs to allow
 * additional plugins to determine path access
 */
public class UserAuthorizerImplementation implements UserAuthorizer{
	private static final Logger logger = Logger.getLogger(UserAuthorizerImplementation.class.getName());

    /**
     * Extensions are compared exactly as written, so "LOGO.PNG" yields "PNG", which is not in this
     * set and goes on to a full check.
     */
    private static final Set<String> staticContentExtensions = new HashSet<String>();

    static {
        staticContentExtensions.add("gif");
        staticContentExtensions.add("jpg");
        staticContentExtensions.add("png");
        staticContentExtensions.add("css");
        staticContentExtensions.add("js");
    }

    private PermissionRepository permissionRepository;
    private BundleContext bundleContext;

    public UserAuthorizerImplementation(PermissionRepository permissionRepository, BundleContext bundleContext) {
        this.permissionRepository = permissionRepository;
        this.bundleContext = bundleContext;
    }

    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    @Override
    public Set<String> authorize(String userName, String path) {
        // Takes the text after the last dot; "/img/logo.png" gives "png". With no dot, lastIndexOf
        // returns -1, so the whole path is treated as the extension.
        String extension = path.substring(path.lastIndexOf('.') + 1, path.length());
        if (staticContentExtensions.contains(extension)) {
            //avoid database requests for static content
            return Collections.emptySet();
        }

        // The caller's context class loader is saved so the finally block can restore it, whether
        // the admin check returns or throws.
        ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            //temporarily use this bundle's classloader for the repository call
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            // A null user skips the admin lookup. An admin returns from inside the try, and the
            // finally block still restores the loader.
            if (userName != null && permissionRepository.isAdmin(userName)) {
                return getAllPermissions();
            }
        } finally {
            Thread.currentThread().setContextClassLoader(oldClassLoader);
        }
        // An anonymous user is checked with an empty permission collection, so authorizers still
        // get a chance to allow public paths.
        Collection<String> permissions = userName == null
                ? Collections.<String>emptySet()
                : permissionRepository.getEffectivePermissions(userName);
        try {
			// A null filter matches every registered PermissionAuthorizer. The framework returns
			// null rather than an empty array when none exist, hence the check below.
			ServiceReference[] refs = bundleContext.getServiceReferences(PermissionAuthorizer.class.getName(), null);

			if (refs != null) {
				for (ServiceReference ref : refs) {
					PermissionAuthorizer pa = (PermissionAuthorizer) bundleContext.getService(ref);
					// The first authorizer that accepts ends the loop. The service is released
					// before returning a fresh set copied from the collection.
					if (pa.authorize(permissions, path)) {
						bundleContext.ungetService(ref);
						HashSet<String> result = new HashSet<String>(permissions);
						return result;
					} else {
						bundleContext.ungetService(ref);
					}
				}
			}
		} catch (InvalidSyntaxException e) {
			logger.log(Level.SEVERE, "Error during getting permission authorizers", e);
			throw new RuntimeException(e);
		}

        // Reached when no authorizer is registered or none accepted the path.
        return null;
    }

	/**
	 * Builds the admin's set from the keys of each authorizer's permission-info map. Duplicate
	 * keys across authorizers collapse in the set, and no authorizers gives an empty set.
	 */
	private Set<String> getAllPermissions(){
		try {
			HashSet<String> permissions = new HashSet<String>();
			ServiceReference[] refs = bundleContext.getServiceReferences(PermissionAuthorizer.class.getName(), null);

			if (refs != null) {
				for (ServiceReference ref : refs) {
					PermissionAuthorizer pa = (PermissionAuthorizer) bundleContext.getService(ref);
					Map<String, PermissionInfo> infos=pa.getPermissionInfos();
					permissions.addAll(infos.keySet());
					bundleContext.ungetService(ref);
				}
			}
			return permissions;
		} catch (InvalidSyntaxException e) {
			// A null filter cannot be malformed, so this is surfaced unchecked rather than
			// declared.
			throw new RuntimeException(e);
		}
	}
}
