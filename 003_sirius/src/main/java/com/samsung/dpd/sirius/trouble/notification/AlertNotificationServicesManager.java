/*
 * Looks up alert notification handlers published in the OSGi service registry under the
 * AlertNotificationInterface class name, such as the EMAILNotification bean that registers itself
 * there. Both lookups query the registry afresh on each call through the shared bundleContext,
 * which must be injected with setBundleContext first. One method returns the full list and the
 * other the first handler whose type string matches; null stands for no match or a failed query.
 */
package com.samsung.dpd.sirius.trouble.notification;

import com.samsung.dpd.sirius.utils.AlertNotificationInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class AlertNotificationServicesManager {
	private static final Logger logger = Logger.getLogger(AlertNotificationServicesManager.class.getName());
	private BundleContext bundleContext;
	
	@SuppressWarnings("unchecked")
	public List<AlertNotificationInterface> getAlertNotificationServices() {
		try {
			// With a null filter every service under the name matches; the call gives null when
			// none is registered, so callers get null instead of an empty list.
			ServiceReference references[] = bundleContext.getAllServiceReferences(AlertNotificationInterface.class.getName(), null);
			if (references == null) return null;
			List<AlertNotificationInterface> result = new ArrayList();
			for (final ServiceReference ref : references) {
				result.add((AlertNotificationInterface)bundleContext.getService(ref));	
			}
			return result;
		} catch (InvalidSyntaxException e) {
			logger.warning(e.toString());
			return null;
		} 
	}
	
	public AlertNotificationInterface getAlertNotificationServiceType(String serviceName) {
		try {
			ServiceReference references[] = bundleContext.getAllServiceReferences(AlertNotificationInterface.class.getName(), null);
			if (references != null) {
				for (ServiceReference ref : references) {
					AlertNotificationInterface service = (AlertNotificationInterface)bundleContext.getService(ref);
					if (service.getNotificationType().equals(serviceName)) return service;	
				}
			} 
			return null;
		} catch (InvalidSyntaxException e) {
			logger.warning(e.toString());
			return null;
		} 
	}

	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}
}
