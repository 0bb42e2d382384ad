/*
 * One key/value property of an account, identified by the composite AccountPropertyId of account
 * id and key.
 */
package com.samsung.dpd.sirius.configuration.account;

public class AccountProperty {
    private AccountPropertyId id;
    private String value;

    public AccountPropertyId getId() {
        return id;
    }

    public void setId(AccountPropertyId id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
