/*
 * Holds the paging and sorting for an account list: search text, a start offset, a page size, a
 * sort field and a direction.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

public class GetAccountsCommand {
    private String search;
    private int start;
    /**
     * Primitive ints, so start and limit are 0 when not given; this bean does not check either
     * value.
     */
    private int limit;
    private String sort;
    private String dir;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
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
