/*
 * Installs a plugin from a staged copy. perform empties or creates the plugin's target folder,
 * copies in the files from the subfolder of the temp folder named after the plugin, and registers
 * the descriptor with the lifecycle manager service. startPlugin then looks the plugin up by name
 * and starts it if the manager returns one. stopPlugin is empty, so a task's stop pass does
 * nothing for this operation. getPluginLifecycleManager keeps its reference in a field that
 * ungetPluginLifecycleManager releases, so those two calls must come in pairs.
 */
package com.samsung.dpd.sirius.plugin.management.operation;

import com.samsung.dpd.sirius.plugin.Plugin;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.PluginLifecycleManager;
import com.samsung.dpd.sirius.plugin.PluginUtils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class InstallPluginOperation implements PluginOperation {

    private BundleContext bundleContext;
    private PluginDescriptor pluginDescriptor;
    /**
     * Staging source, fixed at construction as tempFolder/<plugin name>. Its contents are copied,
     * not moved.
     */
    private File tempPluginFodler;
    private static final Logger LOGGER = Logger.getLogger(InstallPluginOperation.class.getName());
    /**
     * Set by getPluginLifecycleManager and released by ungetPluginLifecycleManager. install uses
     * its own local reference instead.
     */
    private ServiceReference pluginLifecycleManagerReference;

    public InstallPluginOperation(BundleContext bundleContext, PluginDescriptor pluginDescriptor, File tempFolder) {
        this.bundleContext = bundleContext;
        this.pluginDescriptor = pluginDescriptor;
        this.tempPluginFodler = new File(tempFolder, pluginDescriptor.getName());
    }


    @Override
    public String getDescription() {
        return "Install " + pluginDescriptor.getName();
    }

    @Override
    public void stopPlugin() {

    }

    @Override
    public void startPlugin() {
        try {
            PluginLifecycleManager pluginLifecycleManager = getPluginLifecycleManager();
            Plugin plugin = pluginLifecycleManager.getPluginByName(pluginDescriptor.getName());
            // A null result means the manager has no plugin under this name, so nothing is
            // started.
            if (plugin != null) {
                plugin.start();
            }
        } finally {
            ungetPluginLifecycleManager();
        }
    }


    public PluginDescriptor getPluginDescriptor() {
        return pluginDescriptor;
    }


    private void install() {
        ServiceReference pluginLifecycleManagerReference = null;
        try {
            File pluginFolder = PluginUtils.getPluginFolder(pluginDescriptor.getName());
            // An existing folder is emptied rather than removed, so no files from an earlier copy
            // stay beside the new ones. If mkdir fails, the error is only logged and execution
            // goes on to the copy.
            if (pluginFolder.exists()) {
                FileUtils.cleanDirectory(pluginFolder);
            } else if (!pluginFolder.mkdir()) {
                LOGGER.severe("Cannot create plugin folder: " + pluginFolder.getName());

            }

            // Commons IO throws an IOException here if the staged folder is missing. That
            // exception, like a cleanDirectory failure, is rethrown below as an
            // IllegalStateException naming the plugin.
            FileUtils.copyDirectory(tempPluginFodler, pluginFolder);

            pluginLifecycleManagerReference = bundleContext.getServiceReference(PluginLifecycleManager.class.getName());
            PluginLifecycleManager pluginLifecycleManager = (PluginLifecycleManager) bundleContext.getService(pluginLifecycleManagerReference);

            // Register the installed plugin with the Plugin Lifecycle Manager
            pluginLifecycleManager.registerPlugin(pluginDescriptor);

        } catch (IOException e) {
            throw new IllegalStateException("Cannot install plugin: " + pluginDescriptor.getName(), e);
        } finally {
            // The reference is still null if an IOException came before the lookup, so it is
            // released only when it was obtained.
            if (pluginLifecycleManagerReference != null) {
                bundleContext.ungetService(pluginLifecycleManagerReference);
            }
        }
    }

    @Override
    public void perform() {
        install();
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
