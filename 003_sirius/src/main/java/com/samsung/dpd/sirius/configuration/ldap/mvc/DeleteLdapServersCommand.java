/*
 * Holds the ids of the LDAP servers to delete, as a list that stays null until set.
 */
package com.samsung.dpd.sirius.configuration.ldap.mvc;

import java.util.List;

public class DeleteLdapServersCommand {
    private List<Long> servers;

    public List<Long> getServers() {
        return servers;
    }

    public void setServers(List<Long> servers) {
        this.servers = servers;
    }
}
