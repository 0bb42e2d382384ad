/*
 * Holds an account selection id string and a list of role ids; both are null until set.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import java.util.List;

public class AddRolesCommand {
    private String accountSelectionId;
    private List<Long> roles;

    public String getAccountSelectionId() {
        return accountSelectionId;
    }

    public void setAccountSelectionId(String accountSelectionId) {
        this.accountSelectionId = accountSelectionId;
    }

    public List<Long> getRoles() {
        return roles;
    }

    public void setRoles(List<Long> roles) {
        this.roles = roles;
    }
}
