/*
 * Holds a selection string and a search text; both are null until set.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

public class SelectAllAccountsCommand {
    private String selection;
    private String search;

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
