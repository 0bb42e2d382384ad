package com.samsung.dpd.sirius.plugin.management;

import com.samsung.dpd.sirius.plugin.Plugin;
import com.samsung.dpd.sirius.plugin.PluginDependency;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.PluginLifecycleManager;
import com.samsung.dpd.sirius.plugin.Version;
import com.samsung.dpd.sirius.plugin.management.dependency.PluginDependencyGraph;
import com.samsung.dpd.sirius.plugin.management.dependency.PluginDependencyGraphNode;
import com.samsung.dpd.sirius.plugin.management.download.PluginDownloadTask;
import com.samsung.dpd.sirius.plugin.management.download.PluginSite;
import com.samsung.dpd.sirius.plugin.management.operation.PluginManagementTask;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

//TODO jobs illegal state exceptions
public class PluginManager {

    private BundleContext bundleContext;
    private ServiceReference pluginLifecycleManagerReference;
    private PluginSite pluginSite;
    private AtomicInteger idGenerator = new AtomicInteger();
    /**
     * Jobs are only ever put into this map, never removed, so they stay reachable by id for the
     * life of the manager.
     */
    private Map<Integer, PluginManagementJob> pluginManagementJobMap = new HashMap<Integer, PluginManagementJob>();
    /**
     * One thread is shared by every job, so download and management tasks from all jobs run one at
     * a time, in submission order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    public PluginManager(BundleContext bundleContext, PluginSite pluginSite) {
        this.bundleContext = bundleContext;
        this.pluginSite = pluginSite;
        this.idGenerator.set(0);
    }


    //This method is to get a PluginManagementJob result;
    public PluginManagementJob getJob(int id) {
        // Returns null for an id that was never registered.
        return pluginManagementJobMap.get(id);
    }


    /**
     * The caller will get a Job handler, which is of type PluginManagementJob. The caller can check the value
     * of PluginManagementJob by methods startDownload(), startManagementTask(), isFinished().
     *
     * @param pluginName BSN of the plugin
     * @param version Considered as a target version of the plugin that will be installed.
     * @return PluginManagementJob which is able to be spawned service calls about downloading plugins and managing
     * management.
     */
    public PluginManagementJob createInstallJob(String pluginName, Version version) {
        PluginDescriptor pluginDescriptor = pluginSite.loadPluginDescriptor(pluginName, version);
        PluginManagementJob pluginManagementJob = buildDependentOperations(pluginDescriptor);
        // The main plugin's install is appended after the operations for its dependencies.
        pluginManagementJob.addInstallOperation(pluginDescriptor);

        // The id is assigned only after dependency resolution succeeds. If resolution throws, no
        // id is used and nothing is registered.
        pluginManagementJob.setId(idGenerator.incrementAndGet());
        pluginManagementJobMap
                .put(pluginManagementJob.getId(), pluginManagementJob);
        return pluginManagementJob;
    }


    /**
     * This method try to find an update for the target plugin automatically. The caller will get a Job handler,
     * which is of type PluginManagementJob. The caller can check the value of PluginManagementJob by methods
     * startDownload(), startManagementTask(), isFinished().
     *
     * @param pluginName BSN of the plugin
     * @return PluginManagementJob which is able to be spawned service calls about downloading plugins and managing
     * management, or null if no update is found.
     */
    public PluginManagementJob createUpdateTask(String pluginName) {

        //first get the installed version of plugin
        Plugin installedPlugin = getInstalledPluginByName(pluginName);

        // If no plugin by this name is installed, installedPlugin is null and this call throws
        // NullPointerException.
        PluginDescriptor updateDescriptor = pluginSite
                .findUpdate(installedPlugin.getPluginDescriptor());
        PluginManagementJob pluginManagementJob = null;
        if (updateDescriptor != null) {
            pluginManagementJob = buildDependentOperations(updateDescriptor);
            pluginManagementJob.addUpdateOperation(updateDescriptor);

            pluginManagementJob.setId(idGenerator.incrementAndGet());
            //register the job
            pluginManagementJobMap
                    .put(pluginManagementJob.getId(), pluginManagementJob);
        }

        return pluginManagementJob;
    }

    /**
     * Depth first: every dependent is removed and given a delete operation before the node it
     * depends on.
     */
    private void removeDependentNodes(PluginManagementJob pluginManagementJob, PluginDependencyGraph dependencyGraph,
            PluginDependencyGraphNode node) {
        Set<PluginDependencyGraphNode> referencedBy = node.getReferencedBy();
        for (PluginDependencyGraphNode dependentNode : referencedBy) {
            removeDependentNodes(pluginManagementJob, dependencyGraph, dependentNode);
        }
        dependencyGraph.removeNode(node);
        pluginManagementJob.addDeleteOperation(node.getPluginDescriptor());
    }

    /**
     * Builds a graph of the installed plugins plus the main plugin, then keeps pulling plugins
     * from the site until every dependency resolves. Throws RuntimeException when a dependency
     * cannot be met. Every graph change rebuilds the graph's edges.
     */
    private PluginManagementJob buildDependentOperations(PluginDescriptor mainPluginDescriptor) {
        PluginManagementTask pluginManagementTask = new PluginManagementTask();
        PluginDownloadTask pluginDownloadTask = new PluginDownloadTask(
                pluginSite);
        PluginManagementJob pluginManagementJob = new PluginManagementJob(executor,
                bundleContext, pluginDownloadTask,
                pluginManagementTask);

        PluginDependencyGraph dependencyGraph = PluginDependencyGraph
                .createPluginDependencyGraph(getInstalledPlugins());

        PluginDependencyGraphNode mainPluginNode = new PluginDependencyGraphNode(
                mainPluginDescriptor);
        dependencyGraph.addNode(mainPluginNode);

        Set<PluginDependency> unresolvedPluginDependencies = dependencyGraph
                .getAllUnresolvedDependencies();
        //loop
        while (unresolvedPluginDependencies.size() > 0) {
            //for each unresolved dependency, find the corresponding plugin on the site
            for (PluginDependency pd : unresolvedPluginDependencies) {

                //find on site.
                Set<Version> matched = pluginSite.getMatchingVersions(pd);

                //check whether it is installed and get
                Plugin installedPlugin = getInstalledPluginByName(pd.getTargetName());

                // No version on the site. If the target is installed, installed plugins that need
                // this dependency are deleted together with their dependents. A plugin that is not
                // installed (such as the main one) needing it is an error.
                if (matched.size() == 0) {
                    if (installedPlugin == null) {
                        throw new RuntimeException(
                                "No available version on site for " + pd.getTargetName());
                    } else {
                        Set<PluginDependencyGraphNode> unresolvedNodes = dependencyGraph
                                .getUnresolvedNodes();

                        for (PluginDependencyGraphNode unresolvedNode : unresolvedNodes) {
                            Collection<PluginDependency> dependencies = unresolvedNode.getPluginDescriptor()
                                    .getDependencies();
                            if (dependencies.contains(pd)) {
                                if (getInstalledPluginByName(unresolvedNode.getPluginDescriptor().getName())
                                        != null) {
                                    removeDependentNodes(pluginManagementJob, dependencyGraph, unresolvedNode);
                                    continue;
                                }
                                throw new RuntimeException(
                                        "Cannot resolve dependency on site!");
                            }
                        }
                        // The graph has changed, so the remaining entries may be stale. Leave the
                        // for loop and recompute the unresolved set.
                        break;
                    }
                }

                //records the highest available version from site,
                //used to compare with existing nodes in graph
                Version targetVersion = null;
                //if matched size > 0,
                for (Version v : matched) {
                    //first iteration to assign the first available version of site
                    if (targetVersion == null) {
                        targetVersion = v;
                    }
                    //only keep the larger version.
                    else if (targetVersion.lessOrMatch(v)) {
                        targetVersion = v;
                    }
                }

                //If the dependent plugin name could be found from graph
                PluginDependencyGraphNode dependentPluginNode = dependencyGraph
                        .getNodeByName(pd.getTargetName());

                //if we can find this plugin in the graph, compare its version with the one on the site.
                if (dependentPluginNode != null && targetVersion != null) {
                    // The site has nothing newer than the graph's node. Installed plugins needing
                    // this dependency are deleted; a plugin that is not installed needing it, or a
                    // target that is not installed, is an error.
                    if (targetVersion.lessOrMatch(
                            dependentPluginNode.getPluginDescriptor().getVersion())) {
                        //the site has no newer version; check whether the local installed version is still qualified.
                        if (installedPlugin != null) {
                            Set<PluginDependencyGraphNode> unresolvedNodes = dependencyGraph
                                    .getUnresolvedNodes();

                            for (PluginDependencyGraphNode unresolvedNode : unresolvedNodes) {
                                Collection<PluginDependency> dependencies = unresolvedNode.getPluginDescriptor()
                                        .getDependencies();

                                if (dependencies.contains(pd)) {
                                    if (getInstalledPluginByName(
                                            unresolvedNode.getPluginDescriptor().getName()) != null) {
                                        dependencyGraph.removeNode(unresolvedNode);
                                        pluginManagementJob.addDeleteOperation(
                                                unresolvedNode.getPluginDescriptor());
                                    } else {
                                        throw new RuntimeException(
                                                "Plugin " + unresolvedNode.getPluginDescriptor().getName()
                                                        + " depends on too old version of "
                                                        + installedPlugin.getName());
                                    }
                                }
                            }
                            // Graph changed; recompute the unresolved set before continuing.
                            break;
                        } else {
                            throw new RuntimeException("Cannot resolve dependency on site!");
                        }
                    } else {
                        //replace the depended plugin with the newer version from site.
                        if (installedPlugin == null) {
                            throw new RuntimeException("Cannot resolve dependency on site!");
                        }
                        PluginDescriptor pluginDescriptor = pluginSite
                                .loadPluginDescriptor(pd.getTargetName(),
                                        targetVersion);
                        dependencyGraph.addNode(new PluginDependencyGraphNode(pluginDescriptor));
                        pluginManagementJob.addUpdateOperation(pluginDescriptor);
                    }
                } else {
                    //the plugin is not in the graph yet, use TargetVersion
                    PluginDescriptor pluginDescriptor = pluginSite
                            .loadPluginDescriptor(pd.getTargetName(),
                                    targetVersion);

                    /*
                     * the descriptor means the versions on the site will merge in the graph
                     */
                    PluginDependencyGraphNode pluginDependencyGraphNode = new PluginDependencyGraphNode(
                            pluginDescriptor);
                    dependencyGraph.addNode(pluginDependencyGraphNode);

                    /*
                     * the descriptor will merge in the plugin management task, to describe the version to dowload.
                     */
                    pluginManagementJob.addInstallOperation(pluginDescriptor);
                }
            }
            // Newly added plugins may bring their own dependencies, so the loop runs until none
            // remain unresolved.
            unresolvedPluginDependencies = dependencyGraph
                    .getAllUnresolvedDependencies();
        }
        return pluginManagementJob;
    }

    /***
     * Creates a job that deletes the target plugin together with all installed plugins that depend on it.
     *
     * @param pluginName BSN of the plugin
     * @return the created PluginManagementJob
     */
    public PluginManagementJob createDeleteTask(String pluginName) {
        // The id is taken before the lookup. If pluginName is not installed, nodeByName is null
        // and processRemoveNode throws, leaving the id used but no job registered.
        int id = idGenerator.incrementAndGet();

        PluginManagementTask pluginManagementTask = new PluginManagementTask();
        PluginManagementJob pluginManagementJob = new PluginManagementJob(executor,
                bundleContext, null, pluginManagementTask);
        pluginManagementJob.setId(id);

        PluginDependencyGraph pluginDependencyGraph = PluginDependencyGraph
                .createPluginDependencyGraph(getInstalledPlugins());

        PluginDependencyGraphNode nodeByName = pluginDependencyGraph.getNodeByName(pluginName);
        processRemoveNode(pluginDependencyGraph, pluginManagementJob, nodeByName);

        pluginManagementJobMap
                .put(pluginManagementJob.getId(), pluginManagementJob);

        return pluginManagementJob;
    }

    /**
     * Adds the node's delete before its dependents', the reverse of removeDependentNodes. The
     * graph is left unchanged, so a plugin reached through two dependents gets one delete
     * operation per path.
     */
    private void processRemoveNode(PluginDependencyGraph pluginDependencyGraph, PluginManagementJob job,
            PluginDependencyGraphNode node) {
        job.addDeleteOperation(node.getPluginDescriptor());
        for (PluginDependencyGraphNode dependentNode : node.getReferencedBy()) {
            processRemoveNode(pluginDependencyGraph, job, dependentNode);
        }
    }

    /**
     * New means offered by the site under a name that no installed plugin has. Each check looks up
     * and releases the service again.
     */
    public Collection<PluginDescriptor> getNewPlugins() {
        Collection<PluginDescriptor> availablePlugins = pluginSite.getAvailablePlugins();
        Collection<PluginDescriptor> newPlugins = new HashSet<PluginDescriptor>();

        for (PluginDescriptor pluginDescriptor : availablePlugins) {
            if (getInstalledPluginByName(pluginDescriptor.getName()) == null) {
                newPlugins.add(pluginDescriptor);
            }
        }

        return newPlugins;
    }

    public Collection<Plugin> getInstalledPlugins() {

        // The service is released right after the call, and the returned collection is used after
        // that.
        Collection<Plugin> plugins = getPluginLifecycleManager().getPlugins();

        ungetPluginLifecycleManager();
        return plugins;
    }

    public Plugin getInstalledPluginByName(String name) {

        Plugin pluginByName = getPluginLifecycleManager().getPluginByName(name);

        ungetPluginLifecycleManager();
        return pluginByName;
    }

    //-- private methods

    private PluginLifecycleManager getPluginLifecycleManager() {
        // The reference is kept in a field so ungetPluginLifecycleManager releases the same one.
        // Every get must be followed by exactly one unget.
        pluginLifecycleManagerReference = bundleContext
                .getServiceReference(
                        "com.samsung.dpd.sirius.plugin.PluginLifecycleManager");

        return (PluginLifecycleManager) bundleContext
                .getService(pluginLifecycleManagerReference);
    }

    private void ungetPluginLifecycleManager() {
        bundleContext.ungetService(pluginLifecycleManagerReference);
    }

}
