/*
 * Holds the search text that filters which accounts are exported.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

public class ExportAccountsCommand {
    String search;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
