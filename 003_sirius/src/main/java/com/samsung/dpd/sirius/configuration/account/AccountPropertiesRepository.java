/*
 * Declares per-account key/value property storage, with single-string get and set plus whole-bean
 * save and load.
 */
package com.samsung.dpd.sirius.configuration.account;

public interface AccountPropertiesRepository {

    String getProperty(long accountId, String key);

    void setProperty(long accountId, String key, String value);

    void saveBean(long accountId, Object o);

    void loadBean(long accountId, Object o);

}
