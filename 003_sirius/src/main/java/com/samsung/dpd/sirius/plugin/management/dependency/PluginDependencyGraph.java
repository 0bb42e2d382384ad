/*
 * Builds a name-keyed graph of plugin descriptors and recomputes every dependency edge and
 * unresolved dependency after each change. A dependency counts as resolved only when a node with
 * its target name exists and that node's version passes both lessOrMatch checks against the
 * dependency's min and max. Resolved dependencies become dependsOn/referencedBy links on the two
 * nodes, and the rest are recorded under the depending node. Callers add or remove nodes and then
 * read the unresolved sets, which are rebuilt in place on every add or remove.
 */
package com.samsung.dpd.sirius.plugin.management.dependency;

import com.samsung.dpd.sirius.plugin.Plugin;
import com.samsung.dpd.sirius.plugin.PluginDependency;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.Version;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PluginDependencyGraph {

    /**
     * Keyed by plugin name, so adding a node whose name is already present replaces the old node,
     * for example a newer version of an installed plugin.
     */
    private Map<String, PluginDependencyGraphNode> nodes = new HashMap<String, PluginDependencyGraphNode>();
    private Map<PluginDependencyGraphNode, Set<PluginDependency>> unresolvedDependencies = new HashMap<PluginDependencyGraphNode, Set<PluginDependency>>();
    private Set<PluginDependencyGraphNode> unResolvedNodes = new HashSet<PluginDependencyGraphNode>();

    public static PluginDependencyGraph createPluginDependencyGraph(Collection<Plugin> plugins) {
        PluginDependencyGraph pluginDependencyGraph = new PluginDependencyGraph();

        for (Plugin plugin : plugins) {
            PluginDescriptor pluginDescriptor = plugin.getPluginDescriptor();

            // Fills the map directly and resolves once at the end instead of once per plugin; when
            // two plugins share a name, only the later one is kept.
            pluginDependencyGraph.nodes.put(pluginDescriptor.getName(),
                    new PluginDependencyGraphNode(pluginDescriptor)
            );
        }
        pluginDependencyGraph.performDependencyResolve();

        return pluginDependencyGraph;

    }

    public void addNode(PluginDependencyGraphNode node) {
        nodes.put(node.getPluginDescriptor().getName(), node);
        performDependencyResolve();
    }

    /**
     * Removes by the descriptor's name, so it drops whatever node holds that name even if it is a
     * different node object; the removed node keeps the links it had.
     */
    public void removeNode(PluginDependencyGraphNode node) {
        nodes.remove(node.getPluginDescriptor().getName());
        performDependencyResolve();
    }

    public void removeNode(String name) {
        nodes.remove(name);
        performDependencyResolve();
    }

    public PluginDependencyGraphNode getNodeByName(String name) {
        return nodes.get(name);
    }

    public Map<PluginDependencyGraphNode, Set<PluginDependency>> getUnresolvedDependencies() {
        return unresolvedDependencies;
    }

    public Set<PluginDependency> getAllUnresolvedDependencies() {
        Set<PluginDependency> unresolveds = new HashSet<PluginDependency>();

        for (Set<PluginDependency> ds : unresolvedDependencies.values()) {
            unresolveds.addAll(ds);
        }

        return unresolveds;
    }

    /**
     * Returns the live set, which performDependencyResolve clears and refills, so its contents
     * change after any later add or remove.
     */
    public Set<PluginDependencyGraphNode> getUnresolvedNodes() {
        return unResolvedNodes;
    }

    private void performDependencyResolve() {
        unresolvedDependencies.clear();
        unResolvedNodes.clear();

        //first clear the node
        for (PluginDependencyGraphNode node : nodes.values()) {
            // Edges from the previous pass are dropped first, so a removed or replaced target
            // leaves no stale links on the nodes still in the map.
            node.clear();
        }
        //resolve the nodes
        for (PluginDependencyGraphNode node : nodes.values()) {
            for (PluginDependency pd : node.getPluginDescriptor().getDependencies()) {
                PluginDependencyGraphNode targetNode = nodes.get(pd.getTargetName());

                boolean notResolved = true;
                //succeed to find dependence
                if (targetNode != null) {
                    Version targetNodeVersion = targetNode.getPluginDescriptor().getVersion();
                    Version minVersion = pd.getMinTargetVersion();
                    Version maxVersion = pd.getMaxTargetVersion();

                    //dependent plugin is of available version and range
                    if (minVersion.lessOrMatch(targetNodeVersion)
                            && targetNodeVersion.lessOrMatch(maxVersion)) {

                        //now node depends on targetNode
                        node.getDependendsOn().add(targetNode);
                        //and targetNode is referenced by node
                        targetNode.getReferencedBy().add(node);

                        notResolved = false;
                    }
                }

                if (notResolved) {
                    //mark failed dependence.
                    unResolvedNodes.add(node);

                    Set<PluginDependency> set = unresolvedDependencies.get(node);

                    if (set == null) {
                        set = new HashSet<PluginDependency>();
                        unresolvedDependencies.put(node, set);
                    }
                    set.add(pd);
                }
            }
        }
    }

}
