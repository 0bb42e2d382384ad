/*
 * Replaces an installed plugin with a new version. The constructor reads the running plugin from
 * the lifecycle manager, records whether it is the management plugin, and compares its bundles
 * with those of the new descriptor by symbolic name to fill the download and remove lists. perform
 * empties or creates the plugin folder, copies in the staged files from tempFolder/<name>, and
 * passes the new descriptor to the running plugin's update method. stopPlugin and startPlugin stop
 * and restart that plugin by name. Every service lookup goes through one reference field that each
 * get/unget pair shares.
 */
package com.samsung.dpd.sirius.plugin.management.operation;

import com.samsung.dpd.sirius.plugin.BundleDescriptor;
import com.samsung.dpd.sirius.plugin.Plugin;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.PluginLifecycleManager;
import com.samsung.dpd.sirius.plugin.PluginUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class UpdatePluginOperation implements PluginOperation {
    private BundleContext bundleContext;
    private PluginDescriptor pluginDescriptor;
    private static final Logger LOGGER = Logger.getLogger(InstallPluginOperation.class.getName());
    private File tempPluginFodler;
    /**
     * Set when the plugin being updated reports isManagementPlugin. PluginManagementTask then
     * performs this update after all other operations and skips the restart pass.
     */
    private boolean pluginManagementOperation = false;
    private ServiceReference pluginLifecycleManagerReference;

    /**
     * Filled in the constructor with bundles that are new or whose version differs from the
     * installed one.
     */
    private Collection<BundleDescriptor> bundlesForDownload = new ArrayList<BundleDescriptor>();
    /**
     * Installed bundles whose symbolic name does not appear in the new descriptor.
     */
    private Collection<BundleDescriptor> bundlesForRemove = new ArrayList<BundleDescriptor>();


    public UpdatePluginOperation(BundleContext bundleContext, PluginDescriptor pluginDescriptorToUpdate, File tempFolder) {
        this.bundleContext = bundleContext;
        this.pluginDescriptor = pluginDescriptorToUpdate;
        this.tempPluginFodler = new File(tempFolder, pluginDescriptor.getName());

        PluginDescriptor currentPluginDescriptor;
        try {
            // The lookup runs during construction, so the plugin must already be registered under
            // this name when the operation is built.
            PluginLifecycleManager lifecycleManager = getPluginLifecycleManager();
            Plugin plugin = lifecycleManager.getPluginByName(pluginDescriptor.getName());
            if (plugin.isManagementPlugin()) {
                this.pluginManagementOperation = true;
            }
            currentPluginDescriptor = plugin.getPluginDescriptor();
        } finally {
            ungetPluginLifecycleManager();
        }


        // Keyed by symbolic name. If the current descriptor lists a name twice, only the last
        // bundle with that name is kept.
        Map<String, BundleDescriptor> currentBundles = new HashMap<String, BundleDescriptor>();


        for (BundleDescriptor bundle : currentPluginDescriptor.getBundles()) {
            currentBundles.put(bundle.getSymbolicName(), bundle);
        }

        // Example: current {a:1.0, b:1.0, c:1.0} and new {a:1.0, b:2.0, d:1.0}. a matches and
        // leaves the map; b differs and is downloaded; d is unknown and is downloaded; c stays in
        // the map and goes to the remove list.
        for (BundleDescriptor newBundle : pluginDescriptor.getBundles()) {
            if (currentBundles.containsKey(newBundle.getSymbolicName())) {
                // Removing the matched entry leaves in the map only the bundles that the new
                // version drops. Any difference by equals counts as a change, not only a higher
                // version.
                BundleDescriptor currentBundle = currentBundles.remove(newBundle.getSymbolicName());
                if (!currentBundle.getVersion().equals(newBundle.getVersion())) {
                    // version is different we will update
                    bundlesForDownload.add(newBundle);
                }
            } else {
                // bundle new we will download
                bundlesForDownload.add(newBundle);
            }
        }
        // bundles left in map are not in updated version of plugin
        for (BundleDescriptor currentBundle : currentBundles.values()) {
            bundlesForRemove.add(currentBundle);
        }


    }


    @Override
    public String getDescription() {
        return "Update " + pluginDescriptor.getName();
    }

    @Override
    public void stopPlugin() {
        try {
            PluginLifecycleManager pluginLifecycleManager = getPluginLifecycleManager();
            // Retrieve managed by SIRIUS plugin from Plugin Lifecycle Manager
            Plugin plugin = pluginLifecycleManager.getPluginByName(pluginDescriptor.getName());

            plugin.stop();
        } finally {
            ungetPluginLifecycleManager();
        }
    }

    @Override
    public void startPlugin() {
        try {
            PluginLifecycleManager pluginLifecycleManager = getPluginLifecycleManager();
            // Retrieve managed by SIRIUS plugin from Plugin Lifecycle Manager
            Plugin plugin = pluginLifecycleManager.getPluginByName(pluginDescriptor.getName());

            plugin.start();

        } finally {
            ungetPluginLifecycleManager();
        }
    }


    public PluginDescriptor getPluginDescriptor() {
        return pluginDescriptor;
    }


    /**
     * Returns the management-plugin flag taken in the constructor.
     */
    public boolean isCoreUpdate() {
        return pluginManagementOperation;
    }

    private void update() {
        Plugin plugin;

        try {
            File pluginFolder = PluginUtils.getPluginFolder(pluginDescriptor.getName());
            if (pluginFolder.exists()) {
                // An existing folder is emptied rather than removed. If mkdir fails, the error is
                // only logged and execution goes on to the copy.
                FileUtils.cleanDirectory(pluginFolder);
            } else if (!pluginFolder.mkdir()) {
                LOGGER.severe("Cannot create plugin folder: " + pluginFolder.getName());

            }
            FileUtils.copyDirectory(tempPluginFodler, pluginFolder);

            // The plugin is fetched inside the try and is used only after the finally has released
            // the service reference.
            PluginLifecycleManager pluginLifecycleManager = getPluginLifecycleManager();
            // Retrieve managed by SIRIUS plugin from Plugin Lifecycle Manager

            plugin = pluginLifecycleManager.getPluginByName(pluginDescriptor.getName());
        } catch (IOException e) {
            // An IOException from cleaning or copying becomes an unchecked RuntimeException, so
            // plugin.update below is never reached after a file error.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            ungetPluginLifecycleManager();
        }

        // The running plugin object receives the new descriptor only after the files have been
        // copied in.
        plugin.update(pluginDescriptor);
    }


    @Override
    public void perform() {
        update();
    }


    public byte getCompletionPercent() {
        return 0;
    }

    /**
     * Each call overwrites the shared reference field, so every call must be matched by
     * ungetPluginLifecycleManager before the next one.
     */
    private PluginLifecycleManager getPluginLifecycleManager() {
        pluginLifecycleManagerReference = bundleContext.getServiceReference(PluginLifecycleManager.class.getName());
        PluginLifecycleManager pluginLifecycleManager = (PluginLifecycleManager) bundleContext.getService(pluginLifecycleManagerReference);
        return pluginLifecycleManager;
    }

    private void ungetPluginLifecycleManager() {
        bundleContext.ungetService(pluginLifecycleManagerReference);
    }
}
