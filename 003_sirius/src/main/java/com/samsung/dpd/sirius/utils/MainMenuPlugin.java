/*
 * Describes one main-menu entry as a tree plugin. The base class carries the priority, name,
 * permission and parent that place and filter the entry. This class adds the title, URL and icon
 * class used to show it.
 */
package com.samsung.dpd.sirius.utils;

public class MainMenuPlugin extends TreeItemPlugin {
    private String title;
    private String url;
    private String iconCls;

    public MainMenuPlugin(int priority, String name, String title, String url, String iconCls,
            String permission, String parent) {
        super(priority, name, permission, parent);
        this.title = title;
        this.url = url;
        this.iconCls = iconCls;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIconCls() {
        return iconCls;
    }

}
