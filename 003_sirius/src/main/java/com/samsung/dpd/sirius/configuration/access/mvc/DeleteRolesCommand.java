/*
 * Holds a list of role ids; it is null until set.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

import java.util.List;

public class DeleteRolesCommand {
    private List<Long> roles;

    public List<Long> getRoles() {
        return roles;
    }

    public void setRoles(List<Long> roles) {
        this.roles = roles;
    }
}
