/*
 * Holds one built tree node: a priority for ordering, a name, a URL and a child list. The child
 * list stays null until setSubItems is called.
 */
package com.samsung.dpd.sirius.utils;

import java.util.Comparator;
import java.util.List;

public class TreeItem {
    private int priority;
    private String name;
    private String url;
    private List<TreeItem> subItems = null;

    public TreeItem(int priority, String name, String url) {
        this.priority = priority;
        this.name = name;
        this.url = url;
    }

    public static Comparator<TreeItem> getComparator() {
        return new Comparator<TreeItem>() {

            public int compare(TreeItem o1, TreeItem o2) {
                // The difference is negative when o1 has the lower priority, so an item with
                // priority 1 sorts ahead of one with priority 2.
                return o1.getPriority() - o2.getPriority();
            }

        };
    }
    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setSubItems(List<TreeItem> subItems) {
        this.subItems = subItems;
    }

    public List<TreeItem> getSubItems() {
        return subItems;
    }

}
