/*
 * Holds the query for a role list: an account id, a search text, a sort field and a sort
 * direction. Each is an object type, so each stays null when not set.
 */
package com.samsung.dpd.sirius.configuration.access.mvc;

public class GetRolesCommand {
    private Long accountId;
    private String search;
    private String sort;
    private String dir;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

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
