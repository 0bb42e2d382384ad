/*
 * Runs a batch of plugin operations in phases. First it calls stopPlugin on every operation except
 * a core update, then perform on all of them, then startPlugin on all of them. If the batch holds
 * a core update (an UpdatePluginOperation whose isCoreUpdate is true), the other operations are
 * performed first, the core update is performed last, and no restart pass runs. finished is
 * volatile and set in a finally block, so a thread polling isFinished sees completion even after a
 * failure.
 */
package com.samsung.dpd.sirius.plugin.management.operation;

import java.util.ArrayList;
import java.util.List;

public class PluginManagementTask implements Runnable {

    private List<PluginOperation> operations = new ArrayList<PluginOperation>();
    private volatile boolean finished = false;

    /**
     * Starts with an empty list that addPluginOperation fills.
     */
    public PluginManagementTask() {

    }

    public PluginManagementTask(List<PluginOperation> pluginOperations) {
        // An empty list is rejected. A non-empty list is used as given, so addPluginOperation
        // later adds to the caller's list.
        if (pluginOperations.size() == 0) {
            throw new IllegalArgumentException("No operations for plugin management task");
        }
        this.operations = pluginOperations;
    }

    @Override
    public void run() {
        UpdatePluginOperation coreUpdateOperation = null;
        try {
        for (PluginOperation op : operations) {
            if (op instanceof UpdatePluginOperation) {
                UpdatePluginOperation update = (UpdatePluginOperation) op;
                if (update.isCoreUpdate()) {
                    coreUpdateOperation = update;
                    continue;
                }
            }
            op.stopPlugin();
        }



        if (coreUpdateOperation == null) {

            // The restart pass runs in finally, so plugins stopped above are started again even if
            // a perform throws. The exception still propagates after the restart.
            try {
            for (PluginOperation op : operations) {
                op.perform();
            }
            } finally {
            for (PluginOperation op : operations) {
                op.startPlugin();
            }
            }
        } else {
            // In case of core plugin update all other management operations are
            // performed first and the core plugin is updated last; plugins are
            // not restarted here.
            for (PluginOperation op : operations) {
                if (op instanceof UpdatePluginOperation) {
                    UpdatePluginOperation update = (UpdatePluginOperation) op;
                    if (update.isCoreUpdate()) {
                        continue;
                    }
                }
                op.perform();
            }

            coreUpdateOperation.perform();


        }

        } finally {
        finished = true;
        }

    }

    public boolean isFinished() {
        return finished;
    }

    public List<PluginOperation> getOperations() {
        return operations;
    }

    public void addPluginOperation(PluginOperation operation) {
        operations.add(operation);
    }
}
