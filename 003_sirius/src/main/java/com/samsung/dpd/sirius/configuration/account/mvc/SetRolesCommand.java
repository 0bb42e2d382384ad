/*
 * Holds an account id and a list of role ids; both are null until set.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import java.util.List;

public class SetRolesCommand {
    private Long accountId;
    private List<Long> roles;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public List<Long> getRoles() {
        return roles;
    }

    public void setRoles(List<Long> roles) {
        this.roles = roles;
    }
}
