/*
 * Holds the two request values bound for GetLdapAccountsController: which stored LDAP server to
 * query and the text to search for.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

public class GetLdapAccountsCommand {

    Long ldapserverid;
    String ldapsearchstring;

    public Long getLdapserverid() {
        return ldapserverid;
    }

    public void setLdapserverid(Long ldapserverid) {
        this.ldapserverid = ldapserverid;
    }

    public String getLdapsearchstring() {
        return ldapsearchstring;
    }

    public void setLdapsearchstring(String ldapsearchstring) {
        this.ldapsearchstring = ldapsearchstring;
    }

}
