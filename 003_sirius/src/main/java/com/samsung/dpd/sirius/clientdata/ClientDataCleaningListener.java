package com.samsung.dpd.sirius.clientdata;

import com.samsung.dpd.sirius.clientidentifier.ClientIdCleaningListener;
import com.samsung.dpd.sirius.clientidentifier.ClientIdRepository;

import java.util.logging.Logger;

import org.springframework.beans.factory.InitializingBean;

/**
 * This class is registered to {@link ClientIdRepository}
 * as soon as Spring framework calls {@link #afterPropertiesSet()}
 * and removes the stored {@link ClientData} of a client ID whenever cleaning is requested for it.
 */
public class ClientDataCleaningListener implements InitializingBean, ClientIdCleaningListener {

    private static final Logger logger = Logger.getLogger(ClientDataCleaningListener.class.getName());

    private ClientIdRepository clientIdRepository;
    private ClientDataStorage clientDataStorage;

    public void setClientIdRepository(ClientIdRepository clientIdRepository) {
        this.clientIdRepository = clientIdRepository;
    }

    public void setClientDataStorage(ClientDataStorage clientDataStorage) {
        this.clientDataStorage = clientDataStorage;
    }

    /**
     * Runs after Spring injects the properties; clientIdRepository must be set by then, or
     * registration throws NullPointerException.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        clientIdRepository.registerCleaningListener(this);
    }

    /**
     * removeProperty deletes the whole stored record for the client ID, not a single property.
     */
    @Override
    public void performCleaning(String clientId) {
        logger.fine("ClientData cleaning initialized for " + clientId);
        clientDataStorage.removeProperty(clientId);
    }
}
