/*
 * Composite key of an account id and a property key; equals and hashCode both use the two parts.
 */
package com.samsung.dpd.sirius.configuration.account;

import java.io.Serializable;

public class AccountPropertyId implements Serializable {
    private long accountId;
    private String key;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccountPropertyId)) {
            return false;
        }
        AccountPropertyId other = (AccountPropertyId) o;
        // Two null keys are equal, so one id with a null key matches another.
        return accountId == other.accountId && (key == null ? other.key == null : key.equals(other.key));
    }

    @Override
    public int hashCode() {
        // Folds the long's two halves into an int; for example, accountId 5 with a null key gives
        // 5 * 31 = 155.
        return (int) (accountId ^ (accountId >>> 32)) * 31 + (key == null ? 0 : key.hashCode());
    }
}
