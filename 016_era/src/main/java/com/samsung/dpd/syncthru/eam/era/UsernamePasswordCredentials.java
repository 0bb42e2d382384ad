/*
 * Holds a username and password and turns them into an HTTP Basic Authorization header value for
 * the ERA client.
 */
package com.samsung.dpd.syncthru.eam.era;

import com.sun.jersey.core.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Class encapsulating authentication credentials composed of username and password
 */
public class UsernamePasswordCredentials {

    private String userName;
    private String password;

    public UsernamePasswordCredentials(String userName, String password) {
        // Only the username is checked; the password is stored as given.
        if (userName == null) {
            throw new IllegalArgumentException("User may not be null");
        }

        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Joins user and password with a colon and Base64-encodes them, so "bob" and "pw" give "Basic
     * Ym9iOnB3"; ASCII is a charset every JVM supports, so the catch is not expected to run.
     */
    public String getBase64Encoded() {
        try {
            return "Basic " + new String(Base64.encode(userName + ":" + password), "ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
