/*
 * Holds a list of permission ids and a list of role ids; each stays null until set.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

import java.util.List;

public class AddPermissionsCommand {
    private List<String> permissions;
    private List<Long> roles;

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public List<Long> getRoles() {
        return roles;
    }

    public void setRoles(List<Long> roles) {
        this.roles = roles;
    }
}
