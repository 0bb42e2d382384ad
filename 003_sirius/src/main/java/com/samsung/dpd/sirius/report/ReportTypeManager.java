/*
 * Lists the report categories and report types that are registered as OSGi services, filtered by
 * parent category. Each query fetches every service reference for the plugin interface from the
 * bundle context, gets each service, compares its parent or category with the requested id, and
 * ungets it. Matching services are copied into plain items so callers never hold the services
 * themselves. A null parentId selects top-level entries, meaning those with a null parent or
 * category. A lookup error is logged and produces an empty list.
 */
package com.samsung.dpd.sirius.report;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Report type manager
 */
public class ReportTypeManager {

    private static final Logger logger = Logger.getLogger(ReportTypeManager.class.getName());

    /**
     * Used for every lookup; no results are cached, so each call sees the services registered at
     * that moment.
     */
    private BundleContext bundleContext;

    /**
     * Item that represents Report category
     */
    public static class ReportCategoryItem {
        /**
         * Internal unique Id
         */
        private String uniqueId;
        /**
         * Displayed name
         */
        private String name;

        /**
         * Copies the id and name at construction, so the item stays usable after the service has
         * been released.
         */
        public ReportCategoryItem(ReportCategoryPlugin plugin) {
            this.uniqueId = plugin.getId();
            this.name = plugin.getName();
        }

        /**
         * @return displayed name
         */
        public String getName() {
            return name;
        }

        /**
         * @return internal unique id
         */
        public String getUniqueId() {
            return uniqueId;
        }
    }

    /**
     * Item that represents Report type
     */
    public static class ReportTypeItem {
        /**
         * Internal unique Id
         */
        private String uniqueId;
        /**
         * Displayed name
         */
        private String name;
        /**
         * Link for report run
         */
        private String link;

        /**
         * The constructor is private, so only this manager creates type items, inside
         * getChildrenTypes.
         */
        private ReportTypeItem(ReportTypePlugin plugin) {
            this.uniqueId = plugin.getUniqueId();
            this.name = plugin.getName();
            this.link = plugin.getLink();
        }

        /**
         * @return link to run report process
         */
        public String getLink() {
            return link;
        }

        /**
         * @return displayed name
         */
        public String getName() {
            return name;
        }

        /**
         * @return internal unique id
         */
        public String getUniqueId() {
            return uniqueId;
        }
    }


    public ReportTypeManager(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Get list of children report categories
     * @param parentId parent category id
     * @return list of child categories
     */
    public List<ReportCategoryItem> getChildrenCategories(String parentId) {
        ServiceReference[] references = null;
        try {
            // A null filter asks for every service registered under this class name; OSGi returns
            // null rather than an empty array when there are none, and the null check below
            // handles that.
            references = bundleContext.getServiceReferences(ReportCategoryPlugin.class.getName(), null);
        } catch (InvalidSyntaxException ex) {
            logger.log(Level.WARNING, "Error obtaining Report categories ", ex);
        }
        List<ReportCategoryItem> items = new ArrayList<>();
        if (references != null) {
            for (ServiceReference reference : references) {
                ReportCategoryPlugin categoryPlugin = (ReportCategoryPlugin) bundleContext.getService(reference);
                // A null parentId matches only root categories, and a non-null parentId matches by
                // equality; for example, "sales" matches a plugin whose parent is "sales" but not
                // a root plugin.
                if ((categoryPlugin.getParentId() == null && parentId == null) ||
                        (parentId != null && parentId.equals(categoryPlugin.getParentId()))) {
                    items.add(new ReportCategoryItem(categoryPlugin));
                }
                // Every getService is balanced by ungetService, whether or not the plugin matched,
                // so no service usage count is left raised.
                bundleContext.ungetService(reference);
            }
        }
        return items;
    }

    /**
     * Get list of children report types
     * @param parentId parent category id
     * @return list of report types in the category
     */
    public List<ReportTypeItem> getChildrenTypes(String parentId) {
        ServiceReference[] references = null;
        try {
            references = bundleContext.getServiceReferences(ReportTypePlugin.class.getName(), null);
        } catch (InvalidSyntaxException ex) {
            logger.log(Level.WARNING, "Error obtaining Report types ", ex);
        }
        List<ReportTypeItem> items = new ArrayList<>();
        if (references != null) {
            for (ServiceReference reference : references) {
                ReportTypePlugin typePlugin = (ReportTypePlugin) bundleContext.getService(reference);
                // Same rule as for categories, but equals is called on the category; a non-null
                // category compared with a null parentId gives false, so those types are excluded
                // from the root listing.
                if ((parentId == null && typePlugin.getCategory() == null) ||
                        (typePlugin.getCategory() != null && typePlugin.getCategory().equals(parentId))) {
                    items.add(new ReportTypeItem(typePlugin));
                }
                bundleContext.ungetService(reference);
            }
        }
        // The list keeps the order of the service references and may be empty, but it is never
        // null.
        return items;
    }
}
