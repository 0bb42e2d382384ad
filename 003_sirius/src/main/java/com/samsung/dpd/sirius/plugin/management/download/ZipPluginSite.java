/*
 * Treats one local zip archive as a site offering exactly one plugin. The constructor reads
 * plugin.xml from the archive root through a jar: URL and keeps the parsed descriptor. Lookups
 * answer only for that descriptor's exact name and version and return null otherwise. No updates
 * and no matching versions are ever reported, so dependencies cannot be satisfied from it.
 */
package com.samsung.dpd.sirius.plugin.management.download;

import com.samsung.dpd.sirius.plugin.PluginDependency;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.Version;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ZipPluginSite implements PluginSite {
    private URL pluginDescriptorUrl;
    private PluginDescriptor pluginDescriptor;

    public ZipPluginSite(File zipFile) {
        try {
            // /tmp/p.zip becomes jar:file:/tmp/p.zip!/plugin.xml; since it ends in plugin.xml,
            // PluginDownloadTask can strip that name to reach bundle files in the archive root.
            pluginDescriptorUrl = new URL("jar:" + zipFile.toURI() +
                    "!/" + "plugin.xml");
            pluginDescriptor = PluginDescriptor.loadFromURL(pluginDescriptorUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public PluginDescriptor findUpdate(PluginDescriptor pluginDescriptor) {
        // plugins loaded from zip files cannot have any updates
        return null;
    }

    public Set<Version> getMatchingVersions(PluginDependency dependency) {
        // A new empty set on each call, so callers may modify it.
        return new HashSet<Version>();
    }

    public Collection<PluginDescriptor> getAvailablePlugins() {
        Collection<PluginDescriptor> res = new HashSet<PluginDescriptor>();
        res.add(pluginDescriptor);
        return res;
    }

    public URL getPluginDescriptorURL(String pluginName, Version pluginVersion) {
        // Requires an exact name match and Version.equals; any other pair returns null.
        if (pluginDescriptor.getName().equals(pluginName) && pluginDescriptor.getVersion().equals(pluginVersion)) {
            return pluginDescriptorUrl;
        } else {
            return null;
        }
    }

    public PluginDescriptor loadPluginDescriptor(String pluginName, Version pluginVersion) {
        if (pluginDescriptor.getName().equals(pluginName) && pluginDescriptor.getVersion().equals(pluginVersion)) {
            return pluginDescriptor;
        } else {
            return null;
        }
    }
}
