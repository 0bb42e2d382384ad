package com.samsung.dpd.sirius.configuration.access;

import com.samsung.dpd.sirius.configuration.account.Account;

import java.util.HashSet;
import java.util.Set;

/**
 * A named set of permissions given to accounts; the role named "Admin" has every permission
 */
public class Role {
    private long id;
    private String name;
    private Set<String> permissions = new HashSet<String>();
    private Set<Account> accounts = new HashSet<Account>();
    private long numberOfPermissions;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(Set<String> permissions) {
        this.permissions = permissions;
    }

    public Set<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(Set<Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * @return the number of permissions, as counted by {@link RoleRepository#getRoles(String, int, int, String, String)}
     */
    public long getNumberOfPermissions() {
        return numberOfPermissions;
    }

    public void setNumberOfPermissions(long numberOfPermissions) {
        this.numberOfPermissions = numberOfPermissions;
    }
}
