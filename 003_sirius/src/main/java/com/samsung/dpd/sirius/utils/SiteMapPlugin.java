/*
 * Site map entry whose priority, name, permission and parent are kept by the base tree item; it
 * adds a title and a url, fixed at construction as there are no setters.
 */
package com.samsung.dpd.sirius.utils;

public class SiteMapPlugin extends TreeItemPlugin {
    private String title;
    private String url;

    public SiteMapPlugin(int priority, String name, String title, String url, String permission, String parent) {
        super(priority, name, permission, parent);
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
