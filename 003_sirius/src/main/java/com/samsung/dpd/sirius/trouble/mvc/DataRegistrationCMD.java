/*
 * Paging and sorting request for the registration list. Fields left unset keep their defaults:
 * start 0, limit 20, sort field regName, direction ASC.
 */
package com.samsung.dpd.sirius.trouble.mvc;

/**
 * A page of the notification registrations, sorted
 */
public class DataRegistrationCMD {
    private int start;
    private int limit = 20;
    private String sort = "regName";
    private String dir = "ASC";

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
