/*
 * Holds the placement data that every tree plugin shares. Priority orders siblings, and name is
 * what child plugins give as their parent. A null parent marks a root entry, and a null permission
 * shows the entry without any permission check.
 */
package com.samsung.dpd.sirius.utils;

public class TreeItemPlugin {
    private int priority;
    private String name;
    private String parent;
    private String permission;

    public TreeItemPlugin(int priority, String name, String permission, String parent) {
        this.priority = priority;
        this.name = name;
        this.parent = parent;
        this.permission = permission;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    public String getPermission() {
        return permission;
    }

}
