/*
 * Source of plugin metadata: it lists available plugins, finds a newer release of an installed
 * plugin, returns the versions that satisfy a dependency, and locates or loads the plugin.xml
 * descriptor for a name and version.
 */
package com.samsung.dpd.sirius.plugin.management.download;

import com.samsung.dpd.sirius.plugin.PluginDependency;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.Version;

import java.net.URL;
import java.util.Collection;
import java.util.Set;

public interface PluginSite {
    PluginDescriptor findUpdate(PluginDescriptor pluginDescriptor);

    Set<Version> getMatchingVersions(PluginDependency dependency);

    Collection<PluginDescriptor> getAvailablePlugins();

    /**
     * PluginDownloadTask strips "plugin.xml" from this URL to reach bundle files, so the path must
     * contain that name.
     */
    URL getPluginDescriptorURL(String name, Version version);

    PluginDescriptor loadPluginDescriptor(String pluginName, Version pluginVersion);
}
