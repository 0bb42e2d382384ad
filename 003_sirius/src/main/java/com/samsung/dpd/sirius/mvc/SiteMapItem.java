/*
 * Site map entry: a tree item that adds only a display title to its priority, name and URL.
 */
package com.samsung.dpd.sirius.mvc;

import com.samsung.dpd.sirius.utils.TreeItem;

public class SiteMapItem extends TreeItem {

    private String title;

    public SiteMapItem(int priority, String name, String title, String url) {
        super(priority, name, url);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
