/*
 * Starts the HTTP bundle by creating one I18N string storage and sharing it with both the static
 * I18NHelper and a new HttpServiceImpl. It then starts that service and registers it under the
 * HttpService interface. Stopping stops the service and clears the helper's storage.
 */
package com.samsung.dpd.sirius.http;

import com.samsung.dpd.sirius.http.i18n.I18NStringStorage;
import com.samsung.dpd.sirius.http.i18n.SupportedLocaleProvider;
import com.samsung.dpd.sirius.http.impl.HttpServiceImpl;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	
	/**
	 * Kept so stop shuts down the same instance that start created and registered.
	 */
	HttpServiceImpl service = null;

	@Override
	public void start(BundleContext context) throws Exception {
		I18NStringStorage i18nStringStorage = new I18NStringStorage(context);
		I18NHelper.setI18NStringStorage(i18nStringStorage);
		
		service = new HttpServiceImpl(context);
		service.setI18NStringStorage(i18nStringStorage);
		service.setSupportedLocaleProvider(new SupportedLocaleProvider());
		
		// The service is started before registration, so a registry lookup never sees an unstarted
		// instance.
		service.start();
		context.registerService(HttpService.class.getName(), service, null);
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		service.stop();
		I18NHelper.setI18NStringStorage(null);
	}
}
