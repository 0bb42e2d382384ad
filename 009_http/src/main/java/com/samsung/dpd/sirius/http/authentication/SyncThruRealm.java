/*
 * Tomcat realm named LOGIN that compares submitted credentials with the password getPassword
 * returns for a user. Because getPassword returns null for every name, authenticate returns null
 * for every credential and getDigest returns null instead of a digest. getPrincipal still builds a
 * principal for any name.
 */
package com.samsung.dpd.sirius.http.authentication;

import java.security.Principal;
import java.util.ArrayList;

import org.apache.catalina.connector.CoyotePrincipal;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;

public class SyncThruRealm extends RealmBase
{
    /** {@inheritDoc} */
    @Override
    public Principal authenticate(String username, String credentials) {
        // Credentials must be non-null and equal to the stored password; a match yields a
        // principal with an empty role list.
        return credentials != null && credentials.equals(getPassword(username))
                ? new GenericPrincipal(this, username, credentials, new ArrayList<String>()) : null;
    }

    /** {@inheritDoc} */
    @Override
    protected String getName() {
        return "LOGIN";
    }

    /** {@inheritDoc} */
    @Override
    protected String getPassword(String username) {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    protected String getDigest(String username, String realmName) {
        // RealmBase would digest a missing password as the text "null"
        return getPassword(username) == null ? null : super.getDigest(username, realmName);
    }
    
    /** {@inheritDoc} */
    @Override
    protected Principal getPrincipal(String username) {
        return new CoyotePrincipal(username);
    }
}
