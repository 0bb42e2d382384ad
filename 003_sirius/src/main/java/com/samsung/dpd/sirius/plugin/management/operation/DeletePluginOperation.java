/*
 * Removes an installed plugin. stopPlugin looks up the running plugin by name through the
 * lifecycle manager service and stops it. perform unregisters that plugin, deletes the entries of
 * its plugin folder and then deletes the folder itself. Each of these methods gets the service
 * reference from the bundle context and releases it in a finally block. startPlugin is empty, so a
 * task's restart pass leaves the deleted plugin stopped.
 */
package com.samsung.dpd.sirius.plugin.management.operation;

import com.samsung.dpd.sirius.plugin.Plugin;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.PluginLifecycleManager;
import com.samsung.dpd.sirius.plugin.PluginUtils;

import java.io.File;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class DeletePluginOperation implements PluginOperation {

    private BundleContext bundleContext;
    private PluginDescriptor pluginDescriptor;
    private long currentBytes = 0;
    private long totalBytes = 0;
    private static final Logger LOGGER = Logger.getLogger(DeletePluginOperation.class.getName());

    public DeletePluginOperation(BundleContext bundleContext, PluginDescriptor pluginDescriptor) {
        this.bundleContext = bundleContext;
        this.pluginDescriptor = pluginDescriptor;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }


    @Override
    public String getDescription() {
        // Label for this operation; for a plugin named foo it gives "Delete foo".
        return "Delete " + pluginDescriptor.getName();
    }

    @Override
    public void stopPlugin() {
        ServiceReference pluginLifecycleManagerReference = null;

        try {
            pluginLifecycleManagerReference = bundleContext.getServiceReference(PluginLifecycleManager.class.getName());
            PluginLifecycleManager pluginLifecycleManager = (PluginLifecycleManager) bundleContext.getService(pluginLifecycleManagerReference);
            // Retrieve managed by SIRIUS plugin from Plugin Lifecycle Manager
            Plugin plugin = pluginLifecycleManager.getPluginByName(pluginDescriptor.getName());

            plugin.stop();
        } finally {
            // Runs in finally, so the use count taken by getService is returned even when the
            // lookup or stop throws.
            bundleContext.ungetService(pluginLifecycleManagerReference);
        }

    }

    @Override
    public void startPlugin() {
    }


    public PluginDescriptor getPluginDescriptor() {
        return pluginDescriptor;
    }


    @Override
    public void perform() {
        ServiceReference pluginLifecycleManagerReference = null;

        try {
            pluginLifecycleManagerReference = bundleContext.getServiceReference(PluginLifecycleManager.class.getName());
            PluginLifecycleManager pluginLifecycleManager = (PluginLifecycleManager) bundleContext.getService(pluginLifecycleManagerReference);
            // Retrieve managed by SIRIUS plugin from Plugin Lifecycle Manager
            Plugin plugin = pluginLifecycleManager.getPluginByName(pluginDescriptor.getName());


            // Unregistration happens before any files are removed. The meaning of the false
            // argument is defined by PluginLifecycleManager.
            pluginLifecycleManager.unregisterPlugin(plugin, false);

            File pluginFolder = PluginUtils.getPluginFolder(pluginDescriptor.getName());
            // Only the folder's direct entries are deleted. A failed delete is logged as a warning
            // and the loop goes on, so one stuck file doesn't stop the others from being removed.
            for (File file : pluginFolder.listFiles()) {
                if (!file.delete()) {
                    LOGGER.warning("File " + file.getAbsolutePath() + " cannot be deleted");
                }
            }
            // File.delete refuses a non-empty directory, so this succeeds only if every entry
            // above was removed. Failure is logged, not thrown.
            if (!pluginFolder.delete()) {
                LOGGER.severe("Cannot delete plugin folder " + pluginFolder.getName());
            }


        } finally {
            bundleContext.ungetService(pluginLifecycleManagerReference);
        }
    }

    public byte getCompletionPercent() {
        return 0;
    }
}
