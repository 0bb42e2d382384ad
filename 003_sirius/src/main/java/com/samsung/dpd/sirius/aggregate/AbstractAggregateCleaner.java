/*
 * Publishes each concrete cleaner as a DatabaseCleaner OSGi service for as long as its Spring bean
 * lives. afterPropertiesSet registers it with no service properties, and destroy withdraws that
 * registration.
 */
package com.samsung.dpd.sirius.aggregate;

import com.samsung.dpd.sirius.configuration.database.DatabaseCleaner;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public abstract class AbstractAggregateCleaner implements DatabaseCleaner, InitializingBean, DisposableBean {

    private BundleContext bundleContext;
    private ServiceRegistration serviceRegistration;


    protected AbstractAggregateCleaner(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        serviceRegistration = bundleContext.registerService(DatabaseCleaner.class.getName(), this, null);
    }

    @Override
    public void destroy() throws Exception {
        // Relies on afterPropertiesSet having run, since the registration is null until then.
        serviceRegistration.unregister();
    }

}
