/*
 * Installs the given UserAuthorizer on the OSGi HttpService as soon as it is constructed.
 */
package com.samsung.dpd.sirius.configuration.access;

import com.samsung.dpd.sirius.http.HttpService;
import com.samsung.dpd.sirius.http.UserAuthorizer;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class AuthorizationManagerImplementation implements AuthorizationManager {

   private UserAuthorizer userAuthorizer;

   private BundleContext bundleContext;

   public AuthorizationManagerImplementation( UserAuthorizer userAuthorizer, BundleContext bundleContext ) {
      this.userAuthorizer = userAuthorizer;
      this.bundleContext = bundleContext;
      // Runs in the constructor, so an HttpService must already be registered when this object is
      // built.
      configureUserAuthorizer();
   }

   private void configureUserAuthorizer() {
      ServiceReference httpServiceRef = bundleContext.getServiceReference( HttpService.class.getName() );
      HttpService httpService = (HttpService) bundleContext.getService( httpServiceRef );
      httpService.setUserAuthorizer( userAuthorizer );
      // Releases the usage taken by getService once the authorizer has been set.
      bundleContext.ungetService( httpServiceRef );
   }
}
