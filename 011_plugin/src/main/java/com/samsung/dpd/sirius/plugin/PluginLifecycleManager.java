package com.samsung.dpd.sirius.plugin;

import java.util.Collection;

/**
 * Plugin Manager responsible for lifecycle of Plugins. Sample workflow: 1. Create instance of PluginDescriptor and set its properties or get from place as
 * URL. 2. registerPlugin() method - installs plugin and resolves its dependencies. 3. start() method - start the plugin. Plugin is started which causes a start
 * of all bundles included in the plugin and switching state to RUNNING. 4. stop() method - stop the plugin. All of bundles included in the plugin are
 * stopped. 5. unregisterPlugin() - uninstalls bundles of the Plugin and removes it from the registry.
 */
public interface PluginLifecycleManager {

	/**
	 * Returns unmodifiable Collection containing Plugins that are registered on Plugin Manager.
	 */
	Collection<Plugin> getPlugins();

	/**
	 * Returns Plugin with provided name or null if plugin is not in DB
	 */
	Plugin getPluginByName(String name);

	/**
	 * Install Plugin. Bundles from the Plugin are installed and dependencies of the Plugin are resolved
	 *
	 * @param pluginDescriptor
	 *            descriptor of plugin to register
	 * @return instance of Plugin
	 */
	Plugin registerPlugin(PluginDescriptor pluginDescriptor);

	/**
	 * Remove Plugin from plugins registry
	 *
	 * @param plugin
	 *            plugin which registration is to remove
	 * @param removeDependents
	 *            true if recursively remove dependent plugins
	 */
	void unregisterPlugin(Plugin plugin, boolean removeDependents);

	/**
	 * Launches installed plugins, and attempts to start resolved plugins. Plugins which dependencies are not installed (or not in correct version) are not
	 * started.
	 */
	void performBootstrap();

	/**
	 * Thrown when plugin is not installed, but lifecycle operation is done on managed plugin (e.g. when bundles included in the plugin are updated, but plugin
	 * was not registered)
	 */
	class PluginIsNotInstalledException extends RuntimeException {
	}

	/**
	 * Thrown when plugin is already installed and registerPlugin is called with plugin
	 * of the same Name and Version
	 */
	class PluginAlreadyInstalledException extends RuntimeException {
	}

	/**
	 * Thrown when plugin cannot be uninstall due to dependent plugins installed on system
	 */
	class PluginHasDependentPluginsException extends RuntimeException {
	}

	/**
	 * Thrown when installation of plugin fails with exception. There's no bundle installed after such Exception is thrown.
	 */
	class PluginInstallationFailedException extends RuntimeException {
		/**
		 * The cause is the install or update error; bundles collected so far have already been
		 * uninstalled when this is thrown. A failing uninstall throws RuntimeException instead of
		 * this.
		 */
		public PluginInstallationFailedException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Thrown when one of bundles including in plugin was installed by different plugin.
	 * Information about which plugin has installed bundle can be get by bundle.getLocation() method.
	 */
	class BundleAlreadyInstalledByDifferentPluginException extends RuntimeException {
		/**
		 * Only the cause is stored; through super(cause) the message becomes the cause's
		 * toString().
		 */
		public BundleAlreadyInstalledByDifferentPluginException(Throwable cause) {
			super(cause);
		}
	}

	
	/**
	 * Thrown when plugin is started and has unresolved dependencies (there's no dependency plugin of correct version)
	 *
	 */
	class UnresolvedDependenciesException extends RuntimeException {
	}
}
