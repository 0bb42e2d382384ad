package com.samsung.dpd.sirius.clientdata;

/**
 * This service allows to store some data for an particular client id.
 */
public interface ClientDataStorage {

    /**
     * get all stored properties for particular client ID
     *
     * @param clientId the ID of a device
     * @return the stored client data
     */
    ClientData getStoredProperties(String clientId);

    /**
     * add the property and value to ClientData
     * If there was a value under the given name it should be replaced by the new value
     *
     * @param clientId ID of a device
     * @param name     name of a property
     * @param value    value of a property
     */
    void addProperty(String clientId, String name, String value);

    /**
     * remove full data for particular ID
     *
     * @param clientId ID of a device
     */
    void removeProperty(String clientId);

}
