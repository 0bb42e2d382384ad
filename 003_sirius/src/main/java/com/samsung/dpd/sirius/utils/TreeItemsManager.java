/*
 * Builds a permission-filtered, priority-sorted tree from OSGi services registered under a class
 * name. getTree takes the bundle context and the permission set from the servlet request.
 * doGetTree then recurses over the same reference array once per level, matching each plugin's
 * parent to the current node's name.
 */
package com.samsung.dpd.sirius.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class TreeItemsManager {

    /**
     * With plugins A (no parent, priority 2), B (parent "A", priority 1) and C (no parent,
     * priority 1), the root list is [C, A] and A gets sub-items [B].
     */
    public static <T extends TreeItemPlugin> List<TreeItem> doGetTree(BundleContext context,
            ServiceReference[] references, Set permissions, String parentName, TreeItemCreator<T> itemCreator,
            Object[] args) {
        List<TreeItem> menu = new ArrayList<TreeItem>();
        T plugin;
        // OSGi returns null rather than an empty array when no service matches, so this gives an
        // empty tree.
        if (references == null) {
            return menu;
        }
        for (ServiceReference ref : references) {
            plugin = (T) context.getService(ref);
            // Keeps a plugin when no permission set was given, the plugin needs none, or the set
            // holds its permission, and when its parent equals parentName; at the root both must
            // be null.
            if ((permissions == null || plugin.getPermission() == null || permissions.contains(plugin.getPermission()))
                    && ((plugin.getParent() != null && plugin.getParent().equals(parentName)) || (parentName == null
                            && plugin.getParent() == null))) {
                TreeItem menuItem = itemCreator.createItem(plugin, args);

                // A null item from the creator drops the plugin together with its whole subtree,
                // since the recursion for its children is never reached.
                if (menuItem != null) {
                    List<TreeItem> subItems = doGetTree(context, references, permissions, plugin.getName(), itemCreator,
                            args);
                    menuItem.setSubItems(subItems);
                    menu.add(menuItem);
                }
            }
        }
        // Siblings are sorted only after all of them are collected, so the order of the references
        // does not matter.
        Collections.sort(menu, TreeItem.getComparator());
        return menu;
    }

    public static <T extends TreeItemPlugin> List<TreeItem> getTree(HttpServletRequest req, String classFilter,
            TreeItemCreator<T> itemCreator, Object... args) {
        ServletContext ctx = req.getSession().getServletContext();
        // The servlet context must hold the bundle context under this attribute, or the
        // getServiceReferences call below throws NullPointerException.
        BundleContext context = (BundleContext) ctx.getAttribute("osgi.bundle.context");
        ServiceReference[] references = new ServiceReference[0];
        try {
            references = context.getServiceReferences(classFilter, null);
        } catch (InvalidSyntaxException e) {
            // On a bad filter the empty array set above is kept, so the result is an empty tree.
            e.printStackTrace();
        }
        // parentName null starts at root plugins; a missing "permissions" attribute disables
        // permission filtering.
        return doGetTree(context, references, (Set) req.getAttribute("permissions"), null, itemCreator, args);
    }

}
