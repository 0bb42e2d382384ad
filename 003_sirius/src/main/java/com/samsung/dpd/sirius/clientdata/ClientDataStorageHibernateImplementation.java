/*
 * Keeps each client's data as one JSON object serialized into a ClientData row keyed by the client
 * id. addProperty loads the row or starts a new one, merges a single key into the JSON and saves
 * it back. getStoredProperties returns the row or a shared empty "{}" object, and removeProperty
 * deletes the row. All three use getCurrentSession, and SUPPORTS propagation joins an existing
 * transaction without starting one, so a session must already be bound to the thread.
 */
package com.samsung.dpd.sirius.clientdata;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

public class ClientDataStorageHibernateImplementation implements ClientDataStorage {

    private static final Logger logger = Logger.getLogger(ClientDataStorageHibernateImplementation.class.getName());

    /**
     * The same instance is returned for every null or unknown id, so callers must not change its
     * value.
     */
    private static final ClientData EMPTY_CLIENT_DATA = new ClientData("{}");

    static final String SESSION_FACTORY_KEY = "sessionFactory";
    static final Object TRANSACTION_TEMPLATE_KEY = "transactionTemplate";

    protected final SessionFactory sessionFactory;
    protected final TransactionTemplate transactionTemplate;

    public ClientDataStorageHibernateImplementation(SessionFactory sessionFactory, PlatformTransactionManager transactionManager) {

        this.sessionFactory = sessionFactory;
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void addProperty(String clientId, String key, String value) {

        if (clientId != null) {
            ClientData clientData = (ClientData) sessionFactory.getCurrentSession().get(ClientData.class, clientId);
            if (clientData == null) {
                logger.fine("Stored client data not found. create new");
                clientData = new ClientData();
                clientData.setClientDataId(clientId);
            }

            try {
                String clientJsonData = clientData.getValueString();
                JSONObject json = null;
                // An empty string means the row is new or has no bytes yet, so a fresh JSON object
                // is started.
                if (clientJsonData == null || "".equals(clientJsonData)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(clientJsonData);
                }
                // For example, stored {"a":"1"} with key "b" and value "2" becomes an object
                // holding both a and b. A second put of "a" replaces its old value instead of
                // adding a duplicate.
                json.put(key, value);
                clientData.setValue(json.toString().getBytes());
                sessionFactory.getCurrentSession().saveOrUpdate(clientData);
            } catch (JSONException e) {
                logger.log(Level.WARNING, "Couldn't put the value to json", e);
            }
            
        }

    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public ClientData getStoredProperties(String clientId) {

        if (clientId != null) {
            Session currentSession = sessionFactory.getCurrentSession();
            ClientData clientData = (ClientData) currentSession.get(ClientData.class, clientId);

            if (clientData != null) {
                return clientData;
            }
        }

        // A null clientId also gets the empty object, never null.
        return EMPTY_CLIENT_DATA;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public void removeProperty(String clientId) {

        if (clientId != null) {
            Session currentSession = sessionFactory.getCurrentSession();
            Object clientData = currentSession.get(ClientData.class, clientId);

            // Removing an id with no stored row does nothing.
            if (clientData != null) {
                currentSession.delete(clientData);
            }
        }
    }

}
