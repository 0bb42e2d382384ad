/*
 * Callback that performs one unit of work on an already open directory context and returns a
 * result of the caller's chosen type.
 */
package com.samsung.dpd.sirius.configuration.ldap;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

public interface LdapAction<T> {
    T run(DirContext dc) throws NamingException;
}
