package com.samsung.dpd.sirius.http.authentication;

import java.security.Principal;
import java.util.ArrayList;

import org.apache.catalina.connector.CoyotePrincipal;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;

/**
 * Accepts any username and credentials: authenticate always returns a principal, whatever is
 * passed in.
 */
public class SyncThruRealm extends RealmBase
{
    /** {@inheritDoc} */
    @Override
    public Principal authenticate(String username, String credentials) {
        // The empty list gives the principal no roles.
        return new GenericPrincipal(this, username, credentials, new ArrayList<String>());
    }

    /** {@inheritDoc} */
    @Override
    protected String getName() {
        // Realm name reported to the container.
        return "LOGIN";
    }

    /** {@inheritDoc} */
    @Override
    protected String getPassword(String username) {
        return "test";
    }
    
    /** {@inheritDoc} */
    @Override
    protected Principal getPrincipal(String username) {
        return new CoyotePrincipal(username);
    }
}
