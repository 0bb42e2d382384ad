/*
 * Keeps plugins in a map keyed by name and drives their lifecycle over the given BundleContext.
 * Construction bootstraps at once: each entry of the plugins folder has its descriptor loaded and
 * turned into a Plugin, which installs its bundles. Then all plugins resolve their dependencies
 * against the full map, and every plugin not left UNRESOLVED is started. Unregistering can first
 * cascade to the plugins that depend on the target.
 */
package com.samsung.dpd.sirius.plugin;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public class PluginLifecycleManagerImpl implements PluginLifecycleManager {

	private static final Logger logger = Logger.getLogger(PluginLifecycleManagerImpl.class.getName());

	/**
	 * Keyed by descriptor name, so a later plugin with the same name replaces the earlier entry.
	 */
	private Map<String, Plugin> plugins = new HashMap<String, Plugin>();

	private BundleContext bundleContext;

	public PluginLifecycleManagerImpl(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
		// Because bootstrapping runs here, a missing plugins folder makes construction, and so
		// Activator.start, fail with a RuntimeException.
		performBootstrap();
	}

	@Override
	public Plugin registerPlugin(PluginDescriptor pluginDescriptor) {
		// The Plugin constructor may throw PluginInstallationFailedException before anything is
		// registered. The plugin is added before resolving, so the map passed in includes it, and
		// only its own dependencies are resolved.
		Plugin plugin = createPlugin(pluginDescriptor);
		addPlugin(plugin);
		plugin.resolveDependencies(plugins);
		return plugin;
	}

	private void addPlugin(Plugin plugin) {
		plugins.put(plugin.getPluginDescriptor().getName(), plugin);
	}

	private Plugin createPlugin(PluginDescriptor pluginDescriptor) {
		return new Plugin(pluginDescriptor, bundleContext);
	}

	@Override
	public void performBootstrap() {
		try {
			loadPlugins();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		for (Plugin plugin : plugins.values()) {
			if (plugin.getState() != Plugin.State.UNRESOLVED) {
				plugin.start();
			} else {
				logger.info("Plugin " + plugin.getName() + " version " + plugin.getVersion() + " is unresolved, not started");
			}
		}
	}

	private void loadPlugins() throws IOException {

		plugins = new HashMap<String, Plugin>();

		File pluginsFolder = PluginUtils.getPluginsFolder();

		// load all plugins
		if (pluginsFolder.exists() && pluginsFolder.isDirectory()) {
			File[] files = pluginsFolder.listFiles();
			for (File file : files) {
				try {
					// Each entry name is taken as a plugin name. An entry without a plugin.xml
					// inside fails to load, is logged and skipped.
					PluginDescriptor pluginDescriptor = PluginDescriptor.loadFromFile(PluginUtils.getPluginDescriptor(file.getName()));
					logger.info(MessageFormat.format("Plugin descriptor loaded {0} version {1}", pluginDescriptor.getName(), pluginDescriptor.getVersion()));
					addPlugin(createPlugin(pluginDescriptor));
				} catch (PluginDescriptor.PluginDescriptorLoadException e) {
					logger.log(Level.SEVERE, "Exception during plugin loading", e);
				} catch (PluginInstallationFailedException ex) {
					logger.log(Level.SEVERE, "Exception during plugin installation", ex);
				}
			}
			// resolve all dependencies
			for (Plugin plugin : plugins.values()) {
				// Resolving only after every descriptor is loaded makes the result independent of
				// listing order.
				plugin.resolveDependencies(plugins);
			}
		} else {
			throw new IOException("PluginDescriptor folder does not exist");
		}
	}

	@Override
	public Collection<Plugin> getPlugins() {
		return Collections.unmodifiableCollection(plugins.values());
	}

	@Override
	public Plugin getPluginByName(String pluginName) {
		return plugins.get(pluginName);
	}

	@Override
	public void unregisterPlugin(Plugin plugin, boolean removeDependents) {
		if (removeDependents) {
			Collection<Plugin> dependentPlugins = getDependentPlugins(plugin);
			for (Plugin dependentPlugin : dependentPlugins) {
				// The identity check skips dependents already removed by an earlier recursive
				// call. For example, if B and C depend on A and C also depends on B, removing B
				// first also removes C, so C's lookup returns null.
				if (plugins.get(dependentPlugin.getName()) == dependentPlugin) {
					unregisterPlugin(dependentPlugin, true);
				}
			}
		}
		// should stop all bundles?
		for (Bundle bundle : plugin.getBundles()) {
			try {
				bundle.uninstall();
			} catch (BundleException e) {
				logger.log(Level.SEVERE, "Bundle uninstallation failed", e);
			}
		}
		plugins.remove(plugin.getName());
		for (Plugin dependency : plugin.getDependencyPlugins()) {
			// Detaching it means later start or stop cascades from its dependencies no longer
			// reach it.
			dependency.dependentPlugins.remove(plugin);
		}
	}

	/**
	 * Matches by identity and uses a set, so each dependent appears once.
	 */
	private Collection<Plugin> getDependentPlugins(Plugin plugin) {
		Collection<Plugin> dependentPlugins = new HashSet<Plugin>();
		for (Plugin otherPlugin : plugins.values()) {
			if (plugin.equals(otherPlugin)) {
				continue;
			}
			for (Plugin dependency : otherPlugin.getDependencyPlugins()) {
				if (dependency == plugin) {
					dependentPlugins.add(otherPlugin);
					break;
				}
			}
		}
		return dependentPlugins;
	}
}
