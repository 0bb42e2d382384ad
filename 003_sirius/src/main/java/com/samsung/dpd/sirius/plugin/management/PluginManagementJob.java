/*
 * Bundles a plugin download task and a plugin management task into one job, and runs each on the
 * shared executor when startDownload or startManagementTask is called. Install and update requests
 * add an operation to the management task's list and register the same descriptor with the
 * download task, and each such operation is given the download task's temp folder. Delete requests
 * only add an operation. The job does not order the two tasks itself, and isFinished reports only
 * on the management task.
 */
package com.samsung.dpd.sirius.plugin.management;

import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.management.download.PluginDownloadTask;
import com.samsung.dpd.sirius.plugin.management.operation.DeletePluginOperation;
import com.samsung.dpd.sirius.plugin.management.operation.InstallPluginOperation;
import com.samsung.dpd.sirius.plugin.management.operation.PluginManagementTask;
import com.samsung.dpd.sirius.plugin.management.operation.UpdatePluginOperation;

import java.util.concurrent.Executor;

import org.osgi.framework.BundleContext;

//TODO isFinished depends on pluginManagementTask,but maybe should depend on both tasks?
//TODO add listener API
public class PluginManagementJob {

    /**
     * Stays 0 until setId assigns a value; nothing here checks that ids are unique.
     */
    private int id = 0;
    private PluginDownloadTask pluginDownloadTask;
    private PluginManagementTask pluginManagementTask;
    private Executor executor;
    private BundleContext bundleContext;

    PluginManagementJob(Executor executor, BundleContext bundleContext, PluginDownloadTask pluginDownloadTask,
            PluginManagementTask pluginManagementTask) {
        this.pluginDownloadTask = pluginDownloadTask;
        this.pluginManagementTask = pluginManagementTask;
        this.executor = executor;
        this.bundleContext = bundleContext;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void startDownload() {
        executor.execute(pluginDownloadTask);
    }

    public void startManagementTask() {
        executor.execute(pluginManagementTask);
    }

    /**
     * Ignores the download task, so a job whose management task is done reads as finished whatever
     * the download state is.
     */
    public boolean isFinished() {
        return pluginManagementTask.isFinished();
    }

    /**
     * Reads the download task's temp folder, so this method and addUpdateOperation need a non-null
     * download task; a job built without one can only take delete operations.
     */
    public void addInstallOperation(PluginDescriptor pluginDescriptor) {
        pluginManagementTask.getOperations().add(
                new InstallPluginOperation(bundleContext, pluginDescriptor, pluginDownloadTask.getTempFolder()));
        pluginDownloadTask.addPluginDownload(pluginDescriptor);
    }

    public void addUpdateOperation(PluginDescriptor pluginDescriptor) {
        pluginManagementTask.getOperations().add(
                new UpdatePluginOperation(bundleContext, pluginDescriptor, pluginDownloadTask.getTempFolder()));
        pluginDownloadTask.addPluginDownload(pluginDescriptor);
    }

    public void addDeleteOperation(PluginDescriptor pluginDescriptor) {
        pluginManagementTask.getOperations()
                .add(new DeletePluginOperation(bundleContext, pluginDescriptor));
    }

    public PluginDownloadTask getPluginDownloadTask() {
        return pluginDownloadTask;
    }

    public PluginManagementTask getPluginManagementTask() {
        return pluginManagementTask;
    }
}
