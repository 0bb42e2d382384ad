/*
 * Holds one plugin descriptor plus two sets of neighbouring nodes that PluginDependencyGraph fills
 * during resolution: the nodes this one depends on and the nodes that depend on it.
 */
package com.samsung.dpd.sirius.plugin.management.dependency;

import com.samsung.dpd.sirius.plugin.PluginDescriptor;

import java.util.HashSet;
import java.util.Set;

public class PluginDependencyGraphNode {

    private PluginDescriptor pluginDescriptor;

    /**
     * No equals or hashCode is defined, so these sets compare nodes by identity.
     */
    private Set<PluginDependencyGraphNode> dependendsOn = new HashSet<PluginDependencyGraphNode>();
    private Set<PluginDependencyGraphNode> referencedBy = new HashSet<PluginDependencyGraphNode>();

    public PluginDependencyGraphNode(PluginDescriptor pluginDescriptor) {
        this.pluginDescriptor = pluginDescriptor;
    }

    public PluginDescriptor getPluginDescriptor() {
        return pluginDescriptor;
    }

    public Set<PluginDependencyGraphNode> getDependendsOn() {
        return dependendsOn;
    }

    public void setDependendsOn(Set<PluginDependencyGraphNode> dependendsOn) {
        this.dependendsOn = dependendsOn;
    }

    public Set<PluginDependencyGraphNode> getReferencedBy() {
        return referencedBy;
    }

    public void setReferencedBy(Set<PluginDependencyGraphNode> referencedBy) {
        this.referencedBy = referencedBy;
    }

    /**
     * The graph calls this before each re-resolve to empty both sets.
     */
    public void clear() {
        dependendsOn.clear();
        referencedBy.clear();
    }
}
