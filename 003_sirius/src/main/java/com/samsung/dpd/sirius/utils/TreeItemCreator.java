/*
 * Callback that turns a matched plugin and caller arguments into a node, or null to skip it.
 */
package com.samsung.dpd.sirius.utils;

public interface TreeItemCreator<T extends TreeItemPlugin> {
    TreeItem createItem(T treeItemPlugin, Object[] args);
}
