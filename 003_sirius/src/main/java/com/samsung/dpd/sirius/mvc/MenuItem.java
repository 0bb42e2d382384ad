/*
 * Main menu entry: a tree item that adds a display title, an icon class and a selected flag, which
 * MainMenuController sets when the entry matches the requested menu or sub-menu.
 */
package com.samsung.dpd.sirius.mvc;

import com.samsung.dpd.sirius.utils.TreeItem;

public class MenuItem extends TreeItem {

    private String title;
    private String iconCls;
    private boolean selected;

    public MenuItem(int priority, String name, String title, String url,String iconCls, boolean selected) {
        super(priority, name, url);
        this.title = title;
        this.iconCls = iconCls;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getIconCls() {
        return iconCls;
    }

    public boolean isSelected() {
        return selected;
    }
}
