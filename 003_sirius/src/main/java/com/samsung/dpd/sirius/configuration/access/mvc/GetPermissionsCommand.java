/*
 * Holds the bound request parameters for the permissions listing: an optional role id and optional
 * search text.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

public class GetPermissionsCommand {
    Long roleId;
    String search;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
