/*
 * Keeps the listeners that clear data for a client id and publishes itself as the OSGi
 * ClientIdRegistry service once its properties are set, withdrawing it on destroy. Registering a
 * client id only logs it at finest level. Deleting one calls every listener in the order they were
 * added, passing that id.
 */
package com.samsung.dpd.sirius.clientidentifier;

import com.samsung.dpd.sirius.Activator;
import com.samsung.dpd.sirius.http.clientidentifier.ClientIdRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.osgi.framework.ServiceRegistration;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Client ids are user names or browser cookie ids (set by the web filters). When a client id is deleted, the
 * registered cleaning listeners remove the data stored for it.
 */
public class ClientIdRepository implements ClientIdRegistry, InitializingBean, DisposableBean {
    private static final Logger logger = Logger.getLogger(ClientIdRepository.class.getName());

    /**
     * Copy-on-write lets a deletion loop over a snapshot while another thread adds a listener.
     */
    private final List<ClientIdCleaningListener> cleaningListeners = new CopyOnWriteArrayList<ClientIdCleaningListener>();
    private ServiceRegistration serviceRegistration;

    @Override
    public void afterPropertiesSet() throws Exception {
        // Must run before destroy, which unregisters this registration; destroy without it would
        // throw a NullPointerException.
        serviceRegistration = Activator.getBundleContext().registerService(ClientIdRegistry.class.getName(), this, null);
    }

    @Override
    public void destroy() throws Exception {
        serviceRegistration.unregister();
    }

    @Override
    public void registerClientId(String clientId) {
        logger.finest("client id in use: " + clientId);
    }

    public void registerCleaningListener(ClientIdCleaningListener listener) {
        cleaningListeners.add(listener);
    }

    public void deleteClientId(String clientId) {
        logger.fine("deleting client id " + clientId);
        for (ClientIdCleaningListener listener : cleaningListeners) {
            // A listener that throws ends the loop, so the listeners after it are not called for
            // that id.
            listener.performCleaning(clientId);
        }
    }
}
