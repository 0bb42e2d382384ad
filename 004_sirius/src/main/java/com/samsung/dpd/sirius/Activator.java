/*
 * Publishes the core bundle's user-interface contributions as OSGi services when the framework
 * starts the bundle. These are dashboard portlets, a tree of analysis categories and types, user
 * report categories, main menu entries, settings entries, site map nodes, one help topic tree and
 * a permission authorizer. start first stores the context in a static field, and every create and
 * register helper then registers through that field, so the store must come first. Each tree is
 * expressed only through string ids: an entry names its parent's id, or null when it is a root.
 * Nothing in this class reads any registered service back.
 */
package com.samsung.dpd.sirius;

import static com.samsung.dpd.sirius.I18NKeys.*;

import com.samsung.dpd.sirius.configuration.access.CorePermissionAuthorizer;
import com.samsung.dpd.sirius.configuration.access.spi.PermissionAuthorizer;
import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.report.ReportCategoryPlugin;
import com.samsung.dpd.sirius.report.analysis.AnalysisCategoryPlugin;
import com.samsung.dpd.sirius.report.analysis.AnalysisTypePlugin;
import com.samsung.dpd.sirius.report.consumables.mvc.current.portlet.ConsumablesStatusPortlet;
import com.samsung.dpd.sirius.report.device.mvc.portlet.DeviceStatusPortlet;
import com.samsung.dpd.sirius.report.device.mvc.portlet.DisconnectedDeviceStatusPortlet;
import com.samsung.dpd.sirius.report.device.mvc.portlet.OldestErrorDevicesPortlet;
import com.samsung.dpd.sirius.report.trouble.mvc.portlet.CurrentTroublesPortlet;
import com.samsung.dpd.sirius.report.usage.mvc.portlet.UsageStatusPortlet;
import com.samsung.dpd.sirius.task.widget.ScheduledTasksPortlet;
import com.samsung.dpd.sirius.utils.HelpInterface;
import com.samsung.dpd.sirius.utils.HelpInterfaceImpl;
import com.samsung.dpd.sirius.utils.HelpItem;
import com.samsung.dpd.sirius.utils.MainMenuPlugin;
import com.samsung.dpd.sirius.utils.SettingsItemPlugin;
import com.samsung.dpd.sirius.utils.SiteMapPlugin;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Entry point for the bundle. As a BundleActivator, the framework calls start when the bundle
 * starts and stop when it stops. The class keeps no instance state. Its only field is static so
 * that other classes can reach the bundle context through getBundleContext.
 */
public class Activator implements BundleActivator {

    /**
     * Context of the running bundle. It is written once by start through setBundleContext and read
     * by every create and register helper and by getBundleContext. It is null until start runs, so
     * calling any helper earlier would throw NullPointerException at its first registerService
     * call.
     */
    private static BundleContext bundleContext;

    /**
     * Registers every contribution in a fixed sequence: portlets, analysis and report categories,
     * menu, settings, site map, help, and finally the authorizer. The method declares Exception,
     * so a failure in any step skips all later steps. The OSGi framework then treats the start as
     * failed and unregisters the services the bundle had registered up to that point.
     */
    public void start(BundleContext context) throws Exception {
        // Must run before the create calls below, because they all read the static field rather
        // than the context parameter.
        setBundleContext(context);
        createDashboardPortlets();
        createReportTypes();
        createMenu();
        createSettings();
        createSiteMap();
        // createHelp is public, unlike the other create methods, but in this class it is only
        // called here, after the site map.
        createHelp();

        // Registered last and through the context parameter rather than the static field; after
        // setBundleContext both refer to the same object. The null third argument gives the
        // service no extra properties, as in every registerService call in this class.
        context.registerService(PermissionAuthorizer.class.getName(), new CorePermissionAuthorizer(), null);
    }

    /**
     * Builds two trees by registering each node as its own service. An analysis category takes an
     * id, a label key name and a parent category id, with null for a root. An analysis type takes
     * the same three plus a page path and is always a leaf under a category. Every parent id
     * passed in this method belongs to a category registered here, and each parent is registered
     * before its children. Example: the current detailed usage type names usage.current as its
     * parent, and usage.current names the usage root.
     */
    private void createReportTypes() {
        // Root of the usage subtree. The null parent makes it top level, and its current and
        // historical sub-categories follow.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.usage",
                        CORE_ANALYSIS_CATEGORY_USAGE.name(), null), null);

        // The parent link is passed as the third argument, separate from the id, even though each
        // id extends its parent's id by one dot segment. Renaming a category means changing its id
        // and every parent argument that names it.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.usage.current",
                        CORE_ANALYSIS_CATEGORY_CURRENT.name(), "com.samsung.dpd.sirius.analysis.category.usage"), null);
        // A type's fourth argument is the page under /core/analysis that shows it. All three
        // current usage types pass HISTORICAL label keys, the same keys the matching historical
        // types pass further down, so each pair differs only by id, parent and page path.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.usage.current.detailedusage",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_DETAILED_USAGE.name(),
                        "com.samsung.dpd.sirius.analysis.category.usage.current",
                        "/core/analysis/usage/detailedusagecurrentanalysis.html"), null);
        // Second of the three types under usage.current; its page file name contains summary and
        // current.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.usage.current.detailedusagesummary",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_DETAILED_USAGE_SUMMARY.name(),
                        "com.samsung.dpd.sirius.analysis.category.usage.current",
                        "/core/analysis/usage/detailedusagesummarycurrentanalysis.html"), null);
        // Third current usage type. Its label key is the one the historical total usage type also
        // uses; the page name ending in current tells them apart.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.usage.current.totalusage",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_TOTAL_USAGE.name(),
                        "com.samsung.dpd.sirius.analysis.category.usage.current",
                        "/core/analysis/usage/totalusagecurrentanalysis.html"), null);

        // Historical usage sub-category. The CORE_ANALYSIS_CATEGORY_HISTORICAL key is also used by
        // the asset, consumable and trouble historical categories and by three report categories,
        // so ids, not labels, keep them apart.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.usage.historical",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL.name(), "com.samsung.dpd.sirius.analysis.category.usage"), null);
        // This page path is also opened by the reports and analysis menu entries and by the
        // analysis site map node. Moving the page means updating those entries as well.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.usage.historical.peakusage",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_PEAK_USAGE.name(),
                        "com.samsung.dpd.sirius.analysis.category.usage.historical", "/core/analysis/usage/peakusageanalysis.html"), null);
        // The page name ends in history rather than current, and that is what separates it from
        // the current total usage type registered above under the same label key.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.usage.historical.totalusage",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_TOTAL_USAGE.name(),
                        "com.samsung.dpd.sirius.analysis.category.usage.historical", "/core/analysis/usage/totalusagehistoryanalysis.html"), null);
        // Historical detailed usage type. Its page differs from the current one only by history in
        // place of current in the file name.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.usage.historical.detailedusage",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_DETAILED_USAGE.name(),
                        "com.samsung.dpd.sirius.analysis.category.usage.historical",
                        "/core/analysis/usage/detailedusagehistoryanalysis.html"), null);
        // Last usage type; four types hang under usage.historical against three under
        // usage.current.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.usage.historical.detailedusagesummary",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_DETAILED_USAGE_SUMMARY.name(),
                        "com.samsung.dpd.sirius.analysis.category.usage.historical",
                        "/core/analysis/usage/detailedusagesummaryhistoryanalysis.html"), null);

        // Device root. It has a single historical sub-category holding one type, lifecycle, and no
        // current sub-category.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.device",
                        CORE_ANALYSIS_CATEGORY_DEVICE.name(), null), null);
        // Parent is the device root registered just above. The label key is device-specific rather
        // than the shared HISTORICAL key the other roots' historical categories use.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.device.historical",
                        CORE_ANALYSIS_CATEGORY_DEVICE_HISTORICAL.name(),
                        "com.samsung.dpd.sirius.analysis.category.device"), null);
        // Lifecycle page lives under /core/analysis/device/historical, one level deeper than most
        // analysis pages.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.device.historical.lifecycle",
                        CORE_ANALYSIS_CATEGORY_DEVICE_HISTORICAL_LIFECYCLE.name(),
                        "com.samsung.dpd.sirius.analysis.category.device.historical",
                        "/core/analysis/device/historical/lifecycle.html"), null);

        // Asset root. Its current and historical sub-categories each hold exactly one type, and
        // both pages live under /core/analysis/asset.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.asset",
                        CORE_ANALYSIS_CATEGORY_ASSET.name(), null), null);
        // Reuses the shared CURRENT label key with asset as parent, so only the id suffix
        // .asset.current distinguishes it from the other current categories.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.asset.current",
                        CORE_ANALYSIS_CATEGORY_CURRENT.name(), "com.samsung.dpd.sirius.analysis.category.asset"), null);
        // Type ids under asset end in .analysis. The null properties argument on its own line is
        // still the third argument to registerService.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.asset.current.analysis",
                        CORE_ANALYSIS_CATEGORY_CURRENT_ASSET.name(),
                        "com.samsung.dpd.sirius.analysis.category.asset.current", "/core/analysis/asset/current.html"),
                null);
        // Asset historical category, again with the shared HISTORICAL label key.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.asset.historical",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL.name(), "com.samsung.dpd.sirius.analysis.category.asset"), null);
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.asset.historical.analysis",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_ASSET.name(),
                        "com.samsung.dpd.sirius.analysis.category.asset.historical",
                        "/core/analysis/asset/historical.html"), null);

        // Consumable root. It gets three sub-categories, historical, current and proactive, each
        // registered right before its own types.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.consumable",
                        CORE_ANALYSIS_CATEGORY_CONSUMABLE.name(), null), null);
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.consumable.historical",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL.name(),
                        "com.samsung.dpd.sirius.analysis.category.consumable"), null);
        // Toner details type. It shares the historical consumable parent with the toner type
        // below, and their page names differ only by the Details suffix.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.consumable.historical.tonerdetails",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_CONSUMABLE_TONER_LIFE_CYCLE_DETAILS.name(),
                        "com.samsung.dpd.sirius.analysis.category.consumable.historical",
                        "/core/analysis/consumable/tonerLifeCycleDetailsAnalysis.html"), null);
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.consumable.historical.toner",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_CONSUMABLE_TONER_LIFE_CYCLE.name(),
                        "com.samsung.dpd.sirius.analysis.category.consumable.historical",
                        "/core/analysis/consumable/tonerLifeCycleAnalysis.html"), null);

        // Current consumable category. It holds one type, consumables information.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.consumable.current",
                        CORE_ANALYSIS_CATEGORY_CURRENT.name(),
                        "com.samsung.dpd.sirius.analysis.category.consumable"), null);
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.consumable.current.info",
                        CORE_ANALYSIS_CATEGORY_CURRENT_CONSUMABLE_INFORMATION.name(),
                        "com.samsung.dpd.sirius.analysis.category.consumable.current",
                        "/core/analysis/consumable/consumablesInformationAnalysis.html"), null);

        // Proactive category with its own label key. The summary and details types under it both
        // open forecast pages.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.consumable.proactive",
                        CORE_ANALYSIS_CATEGORY_PROACTIVE.name(), "com.samsung.dpd.sirius.analysis.category.consumable"), null);
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.consumable.proactive.summary",
                        CORE_ANALYSIS_CATEGORY_PROACTIVE_CONSUMABLE_SUMMARY.name(),
                        "com.samsung.dpd.sirius.analysis.category.consumable.proactive",
                        "/core/analysis/consumable/consumablesForecastSummaryAnalysis.html"), null);
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.consumable.proactive.details",
                        CORE_ANALYSIS_CATEGORY_PROACTIVE_CONSUMABLE_DETAILS.name(),
                        "com.samsung.dpd.sirius.analysis.category.consumable.proactive",
                        "/core/analysis/consumable/consumablesForecastDetailsAnalysis.html"), null);

        // Trouble root. Unlike the other roots, both of its sub-categories are registered before
        // any of its types. The types still name their parent explicitly through the third
        // argument.
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.trouble",
                        CORE_ANALYSIS_CATEGORY_TROUBLE.name(), null), null);
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.trouble.current",
                        CORE_ANALYSIS_CATEGORY_CURRENT.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble"), null);
        bundleContext.registerService(AnalysisCategoryPlugin.class.getName(),
                new AnalysisCategoryPlugin("com.samsung.dpd.sirius.analysis.category.trouble.historical",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble"), null);
        // Only type under trouble.current. The six types that follow all belong to
        // trouble.historical.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.trouble.current.currenttroubles",
                        CORE_ANALYSIS_CATEGORY_CURRENT_TROUBLE_CURRENT.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble.current",
                        "/core/analysis/trouble/trlDeviceTroubleCurrentAnalysis.html"), null);
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.trouble.historical.severitysummary",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_SEVERITY_SUMMARY.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble.historical",
                        "/core/analysis/trouble/trlDeviceTroubleSeveritySummaryAnalysis.html"), null);
        // Average recovery time by trouble; the next type gives the same figure by severity,
        // through a separate label key and page.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.trouble.historical.avgtroublerectime",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_AVG_TROUBLE_RECOVERY_TIME.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble.historical",
                        "/core/analysis/trouble/trlDeviceTroubleAverageRecoveryTroubleTimeAnalysis.html"), null);
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.trouble.historical.avgseverityrectime",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_AVG_SEVERITY_RECOVERY_TIME.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble.historical",
                        "/core/analysis/trouble/trlDeviceTroubleAverageRecoverySeverityTimeAnalysis.html"), null);
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.trouble.historical.fullhistory",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_FULL_HISTORY.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble.historical",
                        "/core/analysis/trouble/trlDeviceTroubleFullHistoryAnalysis.html"), null);
        // The top5 in the id and label key matches the Top5 in the page name.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.trouble.historical.top5troubles",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_TOP5_TROUBLES.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble.historical",
                        "/core/analysis/trouble/trlDeviceTop5TroubleAnalysis.html"), null);
        // Last analysis type registered. After it come report categories, which carry no page
        // paths.
        bundleContext.registerService(AnalysisTypePlugin.class.getName(),
                new AnalysisTypePlugin("com.samsung.dpd.sirius.analysis.category.trouble.historical.deviceavailability",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL_TROUBLE_DEVICE_AVAILABILITY.name(),
                        "com.samsung.dpd.sirius.analysis.category.trouble.historical",
                        "/core/analysis/trouble/trlDeviceAvailabilityAnalysis.html"), null);

        //user report category
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.usage",
                        CORE_ANALYSIS_CATEGORY_USAGE.name(), null), null);
        // Report categories are published under ReportCategoryPlugin and use ids without the
        // analysis segment, so they never share an id with the analysis categories even where
        // label keys match. Under the usage report root, historical is registered before current,
        // the reverse of the analysis usage subtree.
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.usage.historical",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL.name(), "com.samsung.dpd.sirius.category.usage"), null);
        // Current usage report category; same parent as the historical one above.
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.usage.current",
                        CORE_ANALYSIS_CATEGORY_CURRENT.name(), "com.samsung.dpd.sirius.category.usage"), null);

        // Alert report root takes the TROUBLE label key, so it is labelled like the trouble
        // analysis root while its id says alert.
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.alert",
                        CORE_ANALYSIS_CATEGORY_TROUBLE.name(), null), null);
        // Alert sub-categories mirror trouble.current and trouble.historical, with alert in the
        // id.
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.alert.current",
                        CORE_ANALYSIS_CATEGORY_CURRENT.name(),
                        "com.samsung.dpd.sirius.category.alert"), null);
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.alert.historical",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL.name(),
                        "com.samsung.dpd.sirius.category.alert"), null);

        // Consumables report root, with the plural consumables in its ids where the analysis ids
        // use consumable.
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.consumables",
                        CORE_ANALYSIS_CATEGORY_CONSUMABLE.name(), null), null);
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.consumables.historical",
                        CORE_ANALYSIS_CATEGORY_HISTORICAL.name(), "com.samsung.dpd.sirius.category.consumables"), null);
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.consumables.current",
                        CORE_ANALYSIS_CATEGORY_CURRENT.name(), "com.samsung.dpd.sirius.category.consumables"), null);
        // Proactive consumables report category, matching the proactive analysis category. No
        // other report root has a third child.
        bundleContext.registerService(ReportCategoryPlugin.class.getName(),
                new ReportCategoryPlugin("com.samsung.dpd.sirius.category.consumables.proactive",
                        CORE_ANALYSIS_CATEGORY_PROACTIVE.name(), "com.samsung.dpd.sirius.category.consumables"), null);
    }

    /**
     * Registers seven portlet instances, all under the Portlet interface name, so each is
     * published as a Portlet service whatever its concrete class. Six receive the name of their
     * title key; the scheduled tasks portlet is built with no argument.
     */
    private void createDashboardPortlets() {
        // The I18NKeys prefix and the static import reach the same constants. name() turns each
        // into the string its constructor receives.
        bundleContext.registerService(Portlet.class.getName(), new DeviceStatusPortlet(
                I18NKeys.CORE_DS_DEVICE_STATUS_PORTLET.name()),
                null);
        // Disconnected device portlet, registered as a separate Portlet service with its own title
        // key.
        bundleContext.registerService(Portlet.class.getName(), new DisconnectedDeviceStatusPortlet(
                I18NKeys.CORE_DS_DISCONNECTED_DEVICE_STATUS_PORTLET.name()), null);
        bundleContext.registerService(Portlet.class.getName(), new ConsumablesStatusPortlet(
                I18NKeys.CORE_DS_CONSUMABLES_STATUS_PORTLET.name()),
                null);
        bundleContext.registerService(Portlet.class.getName(), new UsageStatusPortlet(
                I18NKeys.CORE_DS_USAGE_STATUS_PORTLET.name()), null);
        // Oldest error devices portlet; the help tree lists its page as Unresolved Error Devices.
        bundleContext.registerService(Portlet.class.getName(), new OldestErrorDevicesPortlet(
                I18NKeys.CORE_DS_OLDEST_ERROR_DEVICES_PORTLET.name()), null);
        bundleContext.registerService(Portlet.class.getName(), new CurrentTroublesPortlet(
                I18NKeys.CORE_DS_CURRENT_TROUBLES_PORTLET.name()), null);

        // No title key is passed, unlike the six portlets above.
        bundleContext.registerService(Portlet.class.getName(), new ScheduledTasksPortlet(), null);
    }

    /**
     * Wraps one MainMenuPlugin registration, passing the parameters to the constructor in declared
     * order. A null parent marks a top-level entry, every child entry below passes a null icon,
     * and a null permission leaves the entry without a permission key. Titles are plain string
     * literals, not I18NKeys constants, so the compiler cannot catch a misspelt key here.
     */
    private void registerMenu(int order, String id, String title, String url, String icon, String permission, String parent) {
        bundleContext.registerService(MainMenuPlugin.class.getName(), new MainMenuPlugin(order, id, title, url, icon, permission, parent), null);
    }

    /**
     * Registers four top-level entries, dashboard, devices, reports and settings, with orders 10,
     * 20, 30 and 1000, plus seven children. Child orders restart at 10 under each parent. Example:
     * devicelist 10, discovery 20, batchconfig 30, firmware 40 and filestorage 50 all name devices
     * as their parent.
     */
    private void createMenu() {
        // Dashboard has no children and no permission key; its url opens the dashboard page
        // directly.
        registerMenu(10, "dashboard",  "CORE_MENU_DASHBOARD", "/core/dashboard/dashboard.html" , "syncthru-menu-dashboard", null, null);
        registerMenu(20, "devices", "CORE_MENU_DEVICES", "/core/devices.html" , "syncthru-menu-devices", null, null);
        // Device list opens the same page as its devices parent and needs no permission key. The
        // four siblings after it each carry a CORE_DEVICES permission key.
        registerMenu(10, "devicelist", "CORE_MENU_GROUP_DEVICES", "/core/devices.html" , null, null, "devices");
        // Discovery entry opens the discovery settings page, whereas the discovery site map node
        // opens discovery history.
        registerMenu(20, "discovery", "CORE_MENU_DISCOVERY", "/core/discovery/discovery_settings.html" , null, "CORE_DEVICES_DISCOVERY", "devices");
        registerMenu(30, "batchconfig", "CORE_MENU_CONFIGURATION", "/core/batchconfig/settings.html" , null, "CORE_DEVICES_CONFIGURE", "devices");
        registerMenu(40, "firmware", "CORE_MENU_FIRMWARE", "/core/firmware/settings.html" , null, "CORE_DEVICES_FIRMWARE", "devices");
        registerMenu(50, "filestorage", "CORE_MENU_FILESTORAGE", "/core/filestorage/filestorage-settings.html" , null, "CORE_DEVICES_FILE_STORAGE", "devices");
        // Reports parent opens the peak usage analysis page, the same page its analysis child and
        // the historical peak usage type use.
        registerMenu(30, "reports", "CORE_MENU_ANALYSIS_REPORTS", "/core/analysis/usage/peakusageanalysis.html" , "syncthru-menu-reports", null, null);
        registerMenu(10, "analysis", "CORE_MENU_ANALYSIS", "/core/analysis/usage/peakusageanalysis.html" , null, null, "reports");
        // The only reports child with a permission key. CORE_ANALYSIS_REPORTS is reused by every
        // user report node in the site map.
        registerMenu(20, "userreports", "CORE_MENU_REPORTS", "/core/report/usage/peakusagereport.html" , null, "CORE_ANALYSIS_REPORTS", "reports");
        // Settings sits at order 1000 and opens the plugins page, the same page as the update
        // settings item. No menu entry names settings as its parent.
        registerMenu(1000, "settings", "CORE_MENU_SETTINGS", "/core/plugin/plugins.html" , "syncthru-menu-settings", null, null);
    }

    /**
     * Same shape as registerMenu without the icon; each call publishes one SettingsItemPlugin
     * service. Group headings pass null url and permission, and leaves pass a page and a
     * permission key.
     */
    private void registerSettings(int order, String id, String title, String url, String permission, String parent) {
        bundleContext.registerService(SettingsItemPlugin.class.getName(), new SettingsItemPlugin(order, id, title, url, permission, parent), null);
    }

    /**
     * Registers three groups at orders 10, 20 and 30 with null parents, each followed by the
     * leaves whose parent is that group id. Example: accounts at 10 and roles at 20 sit under
     * usermanagement. The ids discovery, firmware and filestorage also appear in createMenu, but
     * those entries are published as MainMenuPlugin services under a different service name.
     */
    private void createSettings() {
        registerSettings(10, "usermanagement", "CORE_SETTINGS_TITLE_USERMANAGEMENT", null, null, null);
        registerSettings(10, "accounts", "CORE_SETTINGS_TITLE_USERMANAGEMENT_ACCOUNTS", "/core/accounts/accounts.html" , "CORE_SETTINGS_ACCOUNTS", "usermanagement");
        registerSettings(20, "roles", "CORE_SETTINGS_TITLE_USERMANAGEMENT_ROLES", "/core/access/roles.html" , "CORE_SETTINGS_ROLES", "usermanagement");

        // Second group. Its seven leaves run from order 10 to 70 in steps of 10.
        registerSettings(20, "syncthrumanagement", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT", null, null, null);
        // Update item opens the plugins page, which the settings menu entry also opens.
        registerSettings(10, "update", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_SYNCTHRUUPDATE", "/core/plugin/plugins.html" , "CORE_SETTINGS_UPDATE", "syncthrumanagement");
        registerSettings(20, "security", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_HTTPSECURITY", "/core/settings/httpsettings.html" , "CORE_SETTINGS_SECURITY", "syncthrumanagement");
        registerSettings(30, "email", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_EMAILSETTINGS", "/core/settings/emailsettings.html" , "CORE_SETTINGS_EMAIL", "syncthrumanagement");
        registerSettings(40, "database", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_DATABASE", "/core/settings/database.html" , "CORE_SETTINGS_DATABASE", "syncthrumanagement");
        registerSettings(50, "syncthrudiscovery", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_SYNCTHRUDISCOVERY", "/core/settings/syncthrudiscovery.html" , "CORE_SETTINGS_SYNCTHRU_DISCOVERY", "syncthrumanagement");
        registerSettings(60, "logging", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_LOGGING", "/core/logging/logging.html" , "CORE_SETTINGS_LOGGING", "syncthrumanagement");
        registerSettings(70, "ldapServers", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_LDAPSERVERS", "/core/settings/ldapsettings.html" , "CORE_SETTINGS_LDAPSERVERS", "syncthrumanagement");

        // Third group, with the largest number of leaves.
        registerSettings(30, "devicemanagement", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_DEVICEMANAGEMENT", null, null, null);
        registerSettings(10, "snmp", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_CONNECTIONSETTINGS", "/core/settings/snmpsettings.html" , "CORE_SETTINGS_CONNECTION", "devicemanagement");
        registerSettings(20, "blacklist", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_BLOCKEDDEVICES", "/core/blacklist/blacklist.html" , "CORE_SETTINGS_BLACKLIST", "devicemanagement");
        // Two items share CORE_DEVICES_DISCOVERY: passive discovery at 30 and the common discovery
        // settings at 35, a value between the neighbouring 30 and 40.
        registerSettings(30, "discovery", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_PASSIVE_DISCOVERY", "/core/discovery/passivediscovery.html" , "CORE_DEVICES_DISCOVERY", "devicemanagement");
        registerSettings(35, "discoverycommonsettings", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_DISCOVERY_SETTINGS", "/core/discovery/discoverycommonsettings.html" , "CORE_DEVICES_DISCOVERY", "devicemanagement");
        // troubles and troubleData both use CORE_SETTINGS_TROUBLES; troubleNotifications, between
        // them, has its own key.
        registerSettings(40, "troubles", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLES", "/core/trouble/trlConfiguration.html" , "CORE_SETTINGS_TROUBLES", "devicemanagement");
        registerSettings(50, "troubleNotifications", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLENOTIFICATIONS", "/core/trouble/trlNotificationRegistration.html" , "CORE_SETTINGS_TROUBLENOTIFICATIONS", "devicemanagement");
        registerSettings(60, "troubleData", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLEDATAGATHERING", "/core/trouble/trlDataGathering.html" , "CORE_SETTINGS_TROUBLES", "devicemanagement");
        // Firmware and file storage items use the same CORE_DEVICES permission keys as the
        // matching devices menu entries, not CORE_SETTINGS keys.
        registerSettings(70, "firmware", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_FIRMWAREFILES", "/core/firmware/firmwarestorage.html" , "CORE_DEVICES_FIRMWARE", "devicemanagement");
        registerSettings(80, "unconfigured", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_UNCONFIGUREDDEVICES", "/core/unconfigured.html" , "CORE_SETTINGS_UNCONFIGURED", "devicemanagement");
        registerSettings(90, "filestorage", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_FILESTORAGEFILES", "/core/filestorage/settings.html" , "CORE_DEVICES_FILE_STORAGE", "devicemanagement");

    }

    /**
     * Same parameters as registerSettings, published as SiteMapPlugin. In this tree a null url
     * marks a node that only groups its children.
     */
    private void registerSiteMap(int order, String id, String title, String url, String permission, String parent) {
        bundleContext.registerService(SiteMapPlugin.class.getName(), new SiteMapPlugin(order, id, title, url, permission, parent), null);
    }

    /**
     * Builds the whole navigation as one tree. The dashboard, devices, reports and settings roots
     * take the menu's orders 10, 20, 30 and 1000, and a fifth root, globalnavigation, takes 1100.
     * Under devices, the discovery, batchconfig, firmware and filestorage nodes open their history
     * page and each has a history child and a settings child. Unlike createSettings, the three
     * settings groups here name settings as their parent, one level deeper.
     */
    private void createSiteMap() {
        // Dashboard root has no url here, unlike its menu entry. Its two children open the
        // dashboard and its settings page.
        registerSiteMap(10, "dashboard", "CORE_MENU_DASHBOARD", null, null, null);
        registerSiteMap(10, "dashboard_history", "CORE_DS_DASHBOARD", "/core/dashboard/dashboard.html", null, "dashboard");
        registerSiteMap(20, "dashboard_settings", "CORE_DS_DASHBOARD_SETTINGS", "/core/dashboard/dashboardSettings.html", null, "dashboard");

        registerSiteMap(20, "devices", "CORE_MENU_DEVICES", null, null, null);
        // devicelist reuses its parent's CORE_MENU_DEVICES title, and devicelist_devices reuses it
        // again, so three nested nodes share one label key.
        registerSiteMap(10, "devicelist", "CORE_MENU_DEVICES", "/core/devices.html", null, "devices");
        registerSiteMap(10, "devicelist_devices", "CORE_MENU_DEVICES", "/core/devices.html", null, "devicelist");
        // Groups page, gated by CORE_DEVICES_LIST_MANAGEMENT, a key no menu or settings entry
        // uses.
        registerSiteMap(20, "devicelist_groups", "CORE_MENU_DEVICES_SETTINGS", "/core/groups.html", "CORE_DEVICES_LIST_MANAGEMENT", "devicelist");

        // Discovery node and both of its children carry CORE_DEVICES_DISCOVERY. The node opens the
        // history page, the same as its history child.
        registerSiteMap(20, "discovery", "CORE_MENU_DISCOVERY", "/core/discovery/discovery_history.html", "CORE_DEVICES_DISCOVERY", "devices");
        registerSiteMap(10, "discovery_history", "CORE_MENU_DISCOVERY_HISTORY", "/core/discovery/discovery_history.html", "CORE_DEVICES_DISCOVERY", "discovery");
        registerSiteMap(20, "discovery_settings", "CORE_MENU_DISCOVERY_SETTINGS", "/core/discovery/discovery_settings.html", "CORE_DEVICES_DISCOVERY", "discovery");

        registerSiteMap(30, "batchconfig", "CORE_MENU_CONFIGURATION", "/core/batchconfig/history.html", "CORE_DEVICES_CONFIGURE", "devices");
        registerSiteMap(10, "batchconfig_history", "CORE_MENU_CONFIGURATION_HISTORY", "/core/batchconfig/history.html", "CORE_DEVICES_CONFIGURE", "batchconfig");
        registerSiteMap(20, "batchconfigt_settings", "CORE_MENU_CONFIGURATION_SETTINGS", "/core/batchconfig/settings.html", "CORE_DEVICES_CONFIGURE", "batchconfig");

        // Firmware node. Its two children open history and settings pages under /core/firmware and
        // share CORE_DEVICES_FIRMWARE.
        registerSiteMap(40, "firmware", "CORE_MENU_FIRMWARE", "/core/firmware/history.html", "CORE_DEVICES_FIRMWARE", "devices");
        registerSiteMap(10, "batchconfig_history", "CORE_MENU_FIRMWARE_HISTORY", "/core/firmware/history.html", "CORE_DEVICES_FIRMWARE", "firmware");
        registerSiteMap(20, "batchconfig_settings", "CORE_MENU_FIRMWARE_SETTINGS", "/core/firmware/settings.html", "CORE_DEVICES_FIRMWARE", "firmware");

        // File storage node. Its settings child opens the same page as the filestorage menu entry.
        registerSiteMap(50, "filestorage", "CORE_MENU_FILESTORAGE", "/core/filestorage/filestorage.html", "CORE_DEVICES_FILE_STORAGE", "devices");
        registerSiteMap(10, "filestorage_history", "CORE_MENU_FILESTORAGE_HISTORY", "/core/filestorage/filestorage.html", "CORE_DEVICES_FILE_STORAGE", "filestorage");
        registerSiteMap(20, "filestorage_settings", "CORE_MENU_FILESTORAGE_SETTINGS", "/core/filestorage/filestorage-settings.html", "CORE_DEVICES_FILE_STORAGE", "filestorage");

        // Reports root with no url. analysis takes order 5 and userreports 10.
        registerSiteMap(30, "reports", "CORE_MENU_ANALYSIS_REPORTS", null, null, null);
        registerSiteMap(5, "analysis", "CORE_MENU_ANALYSIS", "/core/analysis/usage/peakusageanalysis.html", null, "reports");
        // userreports opens report history here, while the menu's userreports entry opens the peak
        // usage report page, which appears below as the userreports_settings child.
        registerSiteMap(10, "userreports", "CORE_MENU_REPORTS", "/core/report/history.html", "CORE_ANALYSIS_REPORTS", "reports");
        registerSiteMap(10, "userreports_history", "CORE_REPORT_HISTORY", "/core/report/history.html", "CORE_ANALYSIS_REPORTS", "userreports");
        registerSiteMap(20, "userreports_settings", "CORE_REPORT_SETTINGS", "/core/report/usage/peakusagereport.html", "CORE_ANALYSIS_REPORTS", "userreports");

        // Settings root at 1000. Its three group children mirror createSettings item for item,
        // except that passivediscovery and discovery here stand where createSettings uses
        // discovery and discoverycommonsettings.
        registerSiteMap(1000, "settings", "CORE_MENU_SETTINGS", null, null, null);
        registerSiteMap(10, "usermanagement", "CORE_SETTINGS_TITLE_USERMANAGEMENT", null, null, "settings");
        registerSiteMap(10, "accounts", "CORE_SETTINGS_TITLE_USERMANAGEMENT_ACCOUNTS", "/core/accounts/accounts.html" , "CORE_SETTINGS_ACCOUNTS", "usermanagement");
        registerSiteMap(20, "roles", "CORE_SETTINGS_TITLE_USERMANAGEMENT_ROLES", "/core/access/roles.html" , "CORE_SETTINGS_ROLES", "usermanagement");

        registerSiteMap(20, "syncthrumanagement", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT", null, null, "settings");
        registerSiteMap(10, "update", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_SYNCTHRUUPDATE", "/core/plugin/plugins.html" , "CORE_SETTINGS_UPDATE", "syncthrumanagement");
        registerSiteMap(20, "security", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_HTTPSECURITY", "/core/settings/httpsettings.html" , "CORE_SETTINGS_SECURITY", "syncthrumanagement");
        registerSiteMap(30, "email", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_EMAILSETTINGS", "/core/settings/emailsettings.html" , "CORE_SETTINGS_EMAIL", "syncthrumanagement");
        registerSiteMap(40, "database", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_DATABASE", "/core/settings/database.html" , "CORE_SETTINGS_DATABASE", "syncthrumanagement");
        registerSiteMap(50, "syncthrudiscovery", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_SYNCTHRUDISCOVERY", "/core/settings/syncthrudiscovery.html" , "CORE_SETTINGS_SYNCTHRU_DISCOVERY", "syncthrumanagement");
        registerSiteMap(60, "logging", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_LOGGING", "/core/logging/logging.html" , "CORE_SETTINGS_LOGGING", "syncthrumanagement");
        registerSiteMap(70, "ldapServers", "CORE_SETTINGS_TITLE_SYNCTHRUMANAGEMENT_LDAPSERVERS", "/core/settings/ldapsettings.html" , "CORE_SETTINGS_LDAPSERVERS", "syncthrumanagement");

        // Device management group, now a child of settings; its leaves repeat the createSettings
        // orders 10 to 90, including 35.
        registerSiteMap(30, "devicemanagement", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_DEVICEMANAGEMENT", null, null, "settings");
        registerSiteMap(10, "snmp", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_CONNECTIONSETTINGS", "/core/settings/snmpsettings.html" , "CORE_SETTINGS_CONNECTION", "devicemanagement");
        registerSiteMap(20, "blacklist", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_BLOCKEDDEVICES", "/core/blacklist/blacklist.html" , "CORE_SETTINGS_BLACKLIST", "devicemanagement");
        registerSiteMap(30, "passivediscovery", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_PASSIVE_DISCOVERY", "/core/discovery/passivediscovery.html" , "CORE_DEVICES_DISCOVERY", "devicemanagement");
        registerSiteMap(35, "discovery", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_DISCOVERY_SETTINGS", "/core/discovery/discoverycommonsettings.html" , "CORE_DEVICES_DISCOVERY", "devicemanagement");
        registerSiteMap(40, "troubles", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLES", "/core/trouble/trlConfiguration.html" , "CORE_SETTINGS_TROUBLES", "devicemanagement");
        registerSiteMap(50, "troubleNotifications", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLENOTIFICATIONS", "/core/trouble/trlNotificationRegistration.html" , "CORE_SETTINGS_TROUBLENOTIFICATIONS", "devicemanagement");
        registerSiteMap(60, "troubleData", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_TROUBLEDATAGATHERING", "/core/trouble/trlDataGathering.html" , "CORE_SETTINGS_TROUBLES", "devicemanagement");
        registerSiteMap(70, "firmware", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_FIRMWAREFILES", "/core/firmware/firmwarestorage.html" , "CORE_DEVICES_FIRMWARE", "devicemanagement");
        registerSiteMap(80, "unconfigured", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_UNCONFIGUREDDEVICES", "/core/unconfigured.html" , "CORE_SETTINGS_UNCONFIGURED", "devicemanagement");
        registerSiteMap(90, "filestorage", "CORE_SETTINGS_TITLE_DEVICEMANAGEMENT_FILESTORAGEFILES", "/core/filestorage/settings.html" , "CORE_DEVICES_FILE_STORAGE", "devicemanagement");

        // Global navigation root. It and its two children all take 1100. The children's urls are
        // javascript: strings, which a browser runs as script when they are followed as links,
        // rather than page paths.
        registerSiteMap(1100, "globalnavigation", "CORE_GNP", null, null, null);
        // The url names client-side functions by their script names, so renaming those functions
        // on the page side leaves this entry calling names that no longer exist.
        registerSiteMap(1100, "activetasks", "CORE_GNP_ACTIVETASKS", "javascript:new SyncThru.ActiveTasksWindow().show();", null, "globalnavigation");
        registerSiteMap(1100, "help", "CORE_GNP_HELP", "javascript:openHelp(SyncThru.headerPanel.httpPath,SyncThru.headerPanel.helpMenuItem);", null, "globalnavigation");
    }

    /**
     * Empty because under OSGi the framework unregisters every service a bundle registered when
     * that bundle stops, so no cleanup calls are made here.
     */
    public void stop(BundleContext context) throws Exception {
    }

    /**
     * Static because the field it writes is static and is read through the static getter; start is
     * its only caller.
     */
    private static void setBundleContext(BundleContext bundleContext) {
        Activator.bundleContext = bundleContext;
    }

    /**
     * Gives other classes access to the bundle context; returns null if called before start has
     * run.
     */
    public static BundleContext getBundleContext() {
        return bundleContext;
    }

    /**
     * Builds the help topic tree and publishes it as one HelpInterface service, unlike the menus,
     * which publish one service per entry. Each HelpItem takes a number, a display title and a
     * page file name. Roots are passed to addTopic, nested items to addChildren. All building
     * finishes before the single registerService call, so the service is published with the tree
     * already complete.
     */
    public void createHelp() {
        // Local instance; outside this method it is reachable only through the service registered
        // at the end.
        HelpInterface helpInterface = new HelpInterfaceImpl();

        // Overview
        HelpItem overview = new HelpItem(1, "SyncThru Admin 5 Overview", "sta_overview.htm");
        // The Overview topic gets two flat children; addChildren is called on the item the child
        // should join.
        overview.addChildren(new HelpItem(10010, "Monitoring Active Tasks", "sta_active_tasks.htm"));
        overview.addChildren(new HelpItem(10020, "Site Map", "sta_site_map.htm"));
        // Each root is passed to addTopic after its children are attached, and every section below
        // follows the same pattern.
        helpInterface.addTopic(overview);

        // Dashboard
        HelpItem dashboard = new HelpItem(2, "Dashboard", "dboard.htm");
        // Chained call: the configuration item is added to whatever HelpItem the first addChildren
        // returned, not directly to dashboard. Each dashboard panel is paired with its
        // configuration page in the same way.
        dashboard.addChildren(new HelpItem(20010, "Device Status", "dboard_device.htm"))
                 .addChildren(new HelpItem(20011, "Device Status Configuration", "dboard_config_device.htm"));
        dashboard.addChildren(new HelpItem(20020, "Disconnected Device Status", "dboard_discon.htm"))
                 .addChildren(new HelpItem(20021, "Disconnected Device Status Configuration", "dboard_config_discon.htm"));
        dashboard.addChildren(new HelpItem(20030, "Usage Status", "dboard_usage.htm"))
                 .addChildren(new HelpItem(20031, "Usage Status Configuration", "dboard_config_usage.htm"));
        dashboard.addChildren(new HelpItem(20040, "Consumables Status", "dboard_consum.htm"))
                 .addChildren(new HelpItem(20041, "Consumables Status Configuration", "dboard_config_consum.htm"));
        dashboard.addChildren(new HelpItem(20050, "Unresolved Error Devices", "dboard_error.htm"))
                 .addChildren(new HelpItem(20051, "Unresolved Error Devices Configuration", "dboard_config_error.htm"));
        dashboard.addChildren(new HelpItem(20060, "Current Troubles", "dboard_troubles.htm"))
                 .addChildren(new HelpItem(20061, "Current Troubles Configuration", "dboard_config_troubles.htm"));
        dashboard.addChildren(new HelpItem(20070, "Scheduled Tasks", "dboard_tasks.htm"))
                 .addChildren(new HelpItem(20071, "Scheduled Tasks Configuration", "dboard_config_tasks.htm"));
        // The last three dashboard items are added directly to dashboard with no chained child.
        dashboard.addChildren(new HelpItem(20080, "Adding Item to Dashboard", "dboard_add_item.htm"));
        dashboard.addChildren(new HelpItem(20090, "Group Summary", "dboard_group_summary.htm"));
        dashboard.addChildren(new HelpItem(20100, "Dashboard Settings", "dboard_settings.htm"));
        helpInterface.addTopic(dashboard);

        // Devices
        HelpItem devices = new HelpItem(3, "Devices", "devices.htm");
        // The returned item is kept as groupList so that the next two items can be added under it.
        // The same keep-and-add pattern is used for discovery, configuration, firmware and
        // fileStorage.
        HelpItem groupList = devices.addChildren(new HelpItem(30100, "Group / List", "dev_group_list.htm"));
        groupList.addChildren(new HelpItem(30101, "Devices", "dev_group_list_devices.htm"));
        groupList.addChildren(new HelpItem(30102, "Group / List Settings", "dev_group_list_settings.htm"));
        HelpItem discovery = devices.addChildren(new HelpItem(30200, "Discovery", "dev_discovery.htm"));
        discovery.addChildren(new HelpItem(30210, "Discovery Settings", "dev_discovery_settings.htm"));
        discovery.addChildren(new HelpItem(30220, "Discovery History", "dev_discovery_history.htm"))
                 .addChildren(new HelpItem(30221, "Discovery History Panel", "dev_discovery_history_panel.htm"));
        HelpItem configuration = devices.addChildren(new HelpItem(30300, "Configuration", "dev_configuration.htm"));
        // Two-level chain whose final result is kept as configurationItems. The nine settings
        // pages that follow are all added to that item.
        HelpItem configurationItems = configuration.addChildren(new HelpItem(30310, "Configuration Settings", "dev_configuration_settings.htm"))
                                                   .addChildren(new HelpItem(30311, "Configuration Items", "dev_configuration_items.htm"));
        configurationItems.addChildren(new HelpItem(30312, "System Settings", "dev_configuration_items_system.htm"));
        configurationItems.addChildren(new HelpItem(30313, "Print Settings", "dev_configuration_items_print.htm"));
        configurationItems.addChildren(new HelpItem(30314, "Copy Settings", "dev_configuration_items_copy.htm"));
        configurationItems.addChildren(new HelpItem(30315, "Fax Settings", "dev_configuration_items_fax.htm"));
        configurationItems.addChildren(new HelpItem(30316, "Scan Settings", "dev_configuration_items_scan.htm"));
        configurationItems.addChildren(new HelpItem(30317, "Email Settings", "dev_configuration_items_email.htm"));
        configurationItems.addChildren(new HelpItem(30318, "EWS Settings", "dev_configuration_items_ews.htm"));
        configurationItems.addChildren(new HelpItem(30319, "Network Settings", "dev_configuration_items_network.htm"));
        configurationItems.addChildren(new HelpItem(30320, "Security Settings", "dev_configuration_items_security.htm"));
        // Chained pair added from configuration; the history panel goes onto whatever the history
        // item call returned.
        configuration.addChildren(new HelpItem(30340, "Configuration History", "dev_configuration_history.htm"))
                     .addChildren(new HelpItem(30350, "Configuration History Panel", "dev_configuration_history_panel.htm"));
        HelpItem firmware = devices.addChildren(new HelpItem(30400, "Firmware", "dev_firmware.htm"));
        firmware.addChildren(new HelpItem(30410, "Firmware Upgrade Settings", "dev_firmware_settings.htm"));
        firmware.addChildren(new HelpItem(30420, "Firmware Upgrade History", "dev_firmware_history.htm"))
                .addChildren(new HelpItem(30430, "Firmware Upgrade History Panel", "dev_firmware_history_panel.htm"));
        HelpItem fileStorage = devices.addChildren(new HelpItem(30500, "File Storage", "dev_file_storage.htm"));
        fileStorage.addChildren(new HelpItem(30510, "File Storage Settings", "dev_file_storage_settings.htm"));
        fileStorage.addChildren(new HelpItem(30520, "File Storage History", "dev_file_storage_history.htm"))
                   .addChildren(new HelpItem(30530, "File Storage History Panel", "dev_file_storage_history_panel.htm"));
        // Remaining devices items are added flat under devices, after the nested subsections.
        devices.addChildren(new HelpItem(30700, "Device Information", "dev_information.htm"));
        devices.addChildren(new HelpItem(30800, "Custom Filter Settings", "dev_custom_filter_settings.htm"));
        devices.addChildren(new HelpItem(30900, "Device List", "dev_list.htm"));
        devices.addChildren(new HelpItem(30910, "Column management", "columns_management.htm"));
        helpInterface.addTopic(devices);

        // Group Management
        HelpItem groupManagement = new HelpItem(31, "Group Management", "group_management.htm");
        // Group Management is a separate root, not under devices, although its children's numbers
        // are in the same five-digit series as the devices children (30610 to 30630).
        groupManagement.addChildren(new HelpItem(30610, "Custom Groups", "groups_customized.htm"));
        groupManagement.addChildren(new HelpItem(30620, "Model Groups", "groups_model.htm"));
        groupManagement.addChildren(new HelpItem(30630, "Consumables Groups", "groups_consumables.htm"));
        helpInterface.addTopic(groupManagement);

        // Analysis & Reports
        HelpItem analysisReports = new HelpItem(4, "Analysis and Reports", "analysis_reports.htm");
        // The analysis section nests three levels: setup, then one item per area (usage, devices,
        // assets, consumables, alerts), then one item per analysis page.
        HelpItem analysisSetup = analysisReports.addChildren(new HelpItem(40100, "Setting up Analysis Types", "ar_analysis_setup.htm"));
        HelpItem analysisUsage = analysisSetup.addChildren(new HelpItem(40110, "Analyzing Usage", "ar_analysis_usage.htm"));
        analysisUsage.addChildren(new HelpItem(40111, "Peak Usage", "ar_usage_peak.htm"));
        analysisUsage.addChildren(new HelpItem(40114, "Detailed Usage", "ar_usage_detailed.htm"));
        analysisUsage.addChildren(new HelpItem(40118, "Total Usage", "ar_usage_total.htm"));
        // Chained: Device Lifecycle lands on the item returned for Analyzing Devices. That item is
        // not kept in a variable, so nothing else is added to it.
        analysisSetup.addChildren(new HelpItem(40200, "Analyzing Devices", "ar_analysis_device.htm"))
                     .addChildren(new HelpItem(40210, "Device Lifecycle", "ar_device_lifecycle.htm"));
        HelpItem analysisAssets = analysisSetup.addChildren(new HelpItem(40300, "Analyzing Assets", "ar_analysis_assets.htm"));
        analysisAssets.addChildren(new HelpItem(40310, "Current Information", "ar_assets_current.htm"));
        analysisAssets.addChildren(new HelpItem(40320, "Historical Information", "ar_assets_historical.htm"));
        HelpItem analysisConsumables = analysisSetup.addChildren(new HelpItem(40400, "Analyzing Consumables", "ar_analysis_consum.htm"));
        analysisConsumables.addChildren(new HelpItem(40401, "Toner Lifecycle Details", "ar_consum_details.htm"));
        analysisConsumables.addChildren(new HelpItem(40402, "Toner Lifecycle", "ar_consum_lifecycle.htm"));
        analysisConsumables.addChildren(new HelpItem(40403, "Consumables Information", "ar_consum_info.htm"));
        analysisConsumables.addChildren(new HelpItem(40404, "Consumables Forecast", "ar_consum_forecast.htm"));
        analysisConsumables.addChildren(new HelpItem(40405, "Consumables Forecast Details", "ar_consum_f_details.htm"));
        // The alert help items use alert wording for what the analysis types registered in
        // createReportTypes call trouble, seven items for seven trouble types.
        HelpItem analysisAlerts = analysisSetup.addChildren(new HelpItem(40500, "Analyzing Alerts", "ar_analysis_alerts.htm"));
        analysisAlerts.addChildren(new HelpItem(40501, "Current Alerts", "ar_alerts_current.htm"));
        analysisAlerts.addChildren(new HelpItem(40502, "Alerts Severity Summary", "ar_alerts_summary.htm"));
        analysisAlerts.addChildren(new HelpItem(40503, "Alert Average Recovery Time", "ar_alerts_recovery.htm"));
        analysisAlerts.addChildren(new HelpItem(40504, "Severity Average Recovery Time", "ar_alerts_severity.htm"));
        analysisAlerts.addChildren(new HelpItem(40505, "Alert Full History", "ar_alerts_history.htm"));
        analysisAlerts.addChildren(new HelpItem(40506, "Most Frequent Alerts", "ar_alerts_frequent.htm"));
        analysisAlerts.addChildren(new HelpItem(40507, "Device Availability", "ar_alerts_device.htm"));
        helpInterface.addTopic(analysisReports);

        // Managing Reports
        HelpItem managingReports = new HelpItem(5, "Managing Reports", "ar_reports.htm");
        // Report settings is kept as reportsSettings so that configuration and the three report
        // families can be added under it.
        HelpItem reportsSettings = managingReports.addChildren(new HelpItem(50100, "Reports Settings", "ar_reports_settings.htm"));
        reportsSettings.addChildren(new HelpItem(50110, "Configuring Reports", "ar_reports_config.htm"));
        HelpItem usageReports = reportsSettings.addChildren(new HelpItem(50200, "Usage Reports", "ar_reports_usage.htm"));
        usageReports.addChildren(new HelpItem(50210, "Peak Usage Report", "ar_reports_usage_peak.htm"));
        usageReports.addChildren(new HelpItem(50220, "Detailed Usage Report", "ar_reports_usage_detailed.htm"));
        usageReports.addChildren(new HelpItem(50230, "Total Usage Report", "ar_reports_usage_total.htm"));
        usageReports.addChildren(new HelpItem(50235, "Group Usage Report", "ar_reports_usage_group.htm"));
        HelpItem alertReports = reportsSettings.addChildren(new HelpItem(50300, "Alert Reports", "ar_reports_alerts.htm"));
        alertReports.addChildren(new HelpItem(50310, "Current Alerts Report", "ar_reports_alerts_current.htm"));
        alertReports.addChildren(new HelpItem(50320, "Alerts Severity Summary Report", "ar_reports_alerts_severity.htm"));
        alertReports.addChildren(new HelpItem(50330, "Alert Full History Report", "ar_reports_alerts_full.htm"));
        alertReports.addChildren(new HelpItem(50340, "Most Frequent Alerts Report", "ar_reports_alerts_frequent.htm"));
        alertReports.addChildren(new HelpItem(50350, "Device Availability Report", "ar_reports_alerts_avail.htm"));
        HelpItem consumablesReports = reportsSettings.addChildren(new HelpItem(50400, "Consumables Reports", "ar_reports_consum.htm"));
        consumablesReports.addChildren(new HelpItem(50410, "Toner Lifecycle Details", "ar_reports_consum_t_details.htm"));
        consumablesReports.addChildren(new HelpItem(50420, "Toner Lifecycle Report", "ar_reports_consum_toner.htm"));
        consumablesReports.addChildren(new HelpItem(50430, "Consumables Information", "ar_reports_consum_info.htm"));
        consumablesReports.addChildren(new HelpItem(50440, "Consumables Forecast Details", "ar_reports_consum_f_details.htm"));
        consumablesReports.addChildren(new HelpItem(50450, "Consumables Forecast", "ar_reports_consum_forecast.htm"));
        // Report history hangs off managingReports directly, as a sibling of reportsSettings
        // rather than under it.
        HelpItem reportHistory = managingReports.addChildren(new HelpItem(50500, "Report History", "ar_reports_history.htm"));
        reportHistory.addChildren(new HelpItem(50510, "Report Tasks", "ar_reports_history_tasks.htm"));
        reportHistory.addChildren(new HelpItem(50520, "Viewing Reports History Summary", "ar_reports_history_summary.htm"));
        reportHistory.addChildren(new HelpItem(50530, "Viewing Reports History Details", "ar_reports_history_details.htm"));
        helpInterface.addTopic(managingReports);

        // Settings
        HelpItem settings = new HelpItem(6, "Settings", "settings.htm");
        // Nineteen flat children follow, in the same order as the nineteen settings pages
        // registered in createSettings, with alert wording where createSettings uses trouble keys.
        settings.addChildren(new HelpItem(60010, "User Accounts", "set_user_accounts.htm"));
        settings.addChildren(new HelpItem(60020, "User Roles", "set_user_roles.htm"));
        settings.addChildren(new HelpItem(60030, "SyncThru Update", "set_syncthru_update.htm"));
        settings.addChildren(new HelpItem(60040, "HTTP Security", "set_http_security.htm"));
        settings.addChildren(new HelpItem(60050, "Email Settings", "set_email_settings.htm"));
        settings.addChildren(new HelpItem(60060, "Database", "set_database.htm"));
        settings.addChildren(new HelpItem(60070, "SyncThru Discovery", "set_syncthru_discovery.htm"));
        settings.addChildren(new HelpItem(60080, "Log Messages", "set_log_messages.htm"));
        settings.addChildren(new HelpItem(60090, "LDAP Servers", "set_ldap_servers.htm"));
        settings.addChildren(new HelpItem(60100, "SNMP Settings", "set_snmp_settings.htm"));
        settings.addChildren(new HelpItem(60110, "Blocked Devices", "set_blocked_devices.htm"));
        settings.addChildren(new HelpItem(60120, "Discovery Passive", "set_discovery_passive.htm"));
        settings.addChildren(new HelpItem(60125, "Discovery", "set_discovery.htm"));
        settings.addChildren(new HelpItem(60130, "Alerts", "set_alerts.htm"));
        // The only settings item with a nested child, the notification registration page.
        settings.addChildren(new HelpItem(60140, "Alert Notifications", "set_alert_notifications.htm"))
                .addChildren(new HelpItem(60141, "Alert Notification Registration", "set_alert_notifications_configuration.htm"));
        settings.addChildren(new HelpItem(60150, "Alert Data Gathering", "set_alert_data_gathering.htm"));
        settings.addChildren(new HelpItem(60160, "Firmware Files", "set_firmware_files.htm"));
        settings.addChildren(new HelpItem(60170, "Unconfigured Devices", "set_unconfigured_devices.htm"));
        settings.addChildren(new HelpItem(60180, "File Storage Files", "set_filestorage_files.htm"));
        helpInterface.addTopic(settings);

        // Troubleshooting
        HelpItem troubleshooting = new HelpItem(70, "Troubleshooting", "troubleshooting.xml");
        // Troubleshooting has no children, and its page name ends in .xml rather than .htm.
        helpInterface.addTopic(troubleshooting);

        // Single registration for the whole help tree, made after every topic has been added.
        bundleContext.registerService(HelpInterface.class.getName(), helpInterface, null);
    }

}
