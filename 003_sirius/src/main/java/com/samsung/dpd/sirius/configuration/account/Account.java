/*
 * Bean for an account's identity, contact data, credentials, type and roles. The roles set starts
 * empty, and setRoles replaces the whole set. Role keeps its own set of accounts, which this class
 * never updates.
 */
package com.samsung.dpd.sirius.configuration.account;

import com.samsung.dpd.sirius.configuration.access.Role;

import java.util.HashSet;
import java.util.Set;

/**
 * User account. The uri identifies the user to the authentication (local://name, the LDAP url + name or the domain
 * user); for local accounts the password is the digest hash md5(account:SyncThru:password).
 */
public class Account {
    /**
     * A primitive, so the id is 0 until one is assigned.
     */
    private long id;
    private String account;
    private String name;
    private String email;
    private String password;
    /**
     * Travels beside the password so both can be carried together; this bean never compares them.
     */
    private String confirmPassword;
    private String type;
    private String uri;
    /**
     * Starts empty, so getRoles returns null only after setRoles is given null.
     */
    private Set<Role> roles = new HashSet<Role>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public void setRoles(Set<Role> roles) {
        this.roles = roles;
    }
}
