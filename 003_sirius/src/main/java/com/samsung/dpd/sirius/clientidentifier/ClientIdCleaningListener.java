package com.samsung.dpd.sirius.clientidentifier;

/**
 * Removes what is stored for a client id when that client id is deleted
 */
public interface ClientIdCleaningListener {
    void performCleaning(String clientId);
}
