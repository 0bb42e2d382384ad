/*
 * Holds the domain name bound from the request parameter domainName.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

public class GetDomainAccountsCommand {
    String domainName;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
