/*
 * Holds the query of an LDAP server listing: a search text, a sort key and a direction, plain
 * strings left null until set and unchecked here.
 */
package com.samsung.dpd.sirius.configuration.ldap.mvc;

public class GetLdapServersCommand {
    private String search;
    private String sort;
    private String dir;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
