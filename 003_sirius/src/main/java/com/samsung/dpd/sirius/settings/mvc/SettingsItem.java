package com.samsung.dpd.sirius.settings.mvc;

import com.samsung.dpd.sirius.utils.TreeItem;

/**
 * Class that will represent item in menu item to show
 *
 */

public class SettingsItem extends TreeItem {
    private String title;

    /**
     * Adds a display title to the tree item; priority, name and url are kept by TreeItem.
     */
    public SettingsItem(int priority, String name, String title, String url) {
        super(priority, name, url);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
