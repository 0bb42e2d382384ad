package com.samsung.dpd.sirius.plugin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.packageadmin.PackageAdmin;

public class Plugin {

	enum State {
		UNRESOLVED, RESOLVED, RUNNING
	}

	private static final Logger logger = Logger.getLogger(Plugin.class.getName());
	private static final int START_LEVEL_PLUGIN = 3;
	private static final String START_LEVEL_HEADER = "Sirius-StartLevel";
	private static final String PLUGIN_INSTALL_FOLDER = "./plugins";

	private PluginDescriptor pluginDescriptor;
	private BundleContext bundleContext;
	private List<Bundle> bundles = new ArrayList<Bundle>();

	private Collection<Plugin> dependencyPlugins = new ArrayList<Plugin>();
	Collection<Plugin> dependentPlugins = new ArrayList<Plugin>();
	private State state;
	private Bundle pluginManagerBundle = null;

	Plugin(PluginDescriptor pluginDescriptor, BundleContext bundleContext) {
		this.pluginDescriptor = pluginDescriptor;
		this.bundleContext = bundleContext;
		init();
	}

	private void init() {
		Bundle[] systemBundles = bundleContext.getBundles();
		Map<String, Bundle> symbolicNameMap = new HashMap<String, Bundle>();
		for (Bundle bundle : systemBundles) {
			symbolicNameMap.put(bundle.getSymbolicName(), bundle);
		}

		Collection<BundleDescriptor> pluginDescriptorBundles = pluginDescriptor.getBundles();
		bundles.clear();

		state = State.UNRESOLVED;

		// install all necessary bundles
		// no updates are done here, this is why it runs on all bundles, even ones already installed
		List<Bundle> installedBundles = new ArrayList<Bundle>();
		Map<Bundle, BundleDescriptor> bundleToDescriptorMap = new HashMap<Bundle, BundleDescriptor>();
		for (BundleDescriptor pluginBundleDescriptor : pluginDescriptorBundles) {

			if (symbolicNameMap.containsKey(pluginBundleDescriptor.getSymbolicName())) {
				// TODO: bundle is installed, fine, but is it installed by proper plugin? Should be checked later
				Bundle bundle = symbolicNameMap.remove(pluginBundleDescriptor.getSymbolicName());
				installedBundles.add(bundle);
				bundleToDescriptorMap.put(bundle, pluginBundleDescriptor);
				continue;
			}
			try {
				BufferedInputStream is = null;
				Bundle installed;
				try {
					is = new BufferedInputStream(new FileInputStream(getBundleFile(pluginBundleDescriptor)));
					installed = bundleContext.installBundle(getBundleFile(pluginBundleDescriptor).toURI().toString(),
							is);
				} finally {
					if (is != null) {
						is.close();
					}
				}
				bundles.add(installed);

			} catch (Exception ex) {
				try {
					for (Bundle installedBundle : bundles) {
						installedBundle.uninstall();
					}
				} catch (BundleException e) {
					logger.log(Level.SEVERE, "Cannot uninstall bundles during failed init", e);
					throw new RuntimeException(e);
				}
				throw new PluginLifecycleManager.PluginInstallationFailedException(ex);
			}
		}

		// first stage of bundles sorting - policy: from the biggest level to the smallest level
		Collections.sort(installedBundles, new Comparator<Bundle>() {
			@Override
			public int compare(Bundle o1, Bundle o2) {
				int startLevel1 = getBundleStartLevel(o1);
				int startLevel2 = getBundleStartLevel(o2);
				if (startLevel1 < startLevel2) {
					return 1;
				} else if (startLevel1 > startLevel2) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		// then update all bundles (bundles can be newer than ones at the case the updated plugin is a development version where files are always overwritten or
		// if user did something crazy with plugins
		for (Bundle installed : installedBundles) {
			try {
				if (installed == bundleContext.getBundle()) {
					pluginManagerBundle = installed;
				}

				if (installed.getState() == Bundle.STARTING) {
					continue;
				} else if (installed.getState() == Bundle.ACTIVE) {
					installed.stop();
				}
				File bundleFile = getBundleFile(bundleToDescriptorMap.remove(installed));
				if (installed.getLastModified() < bundleFile.lastModified()) {
					BufferedInputStream is = null;
					try {
						is = new BufferedInputStream(new FileInputStream(bundleFile));
						installed.update(is);
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								logger.warning("Cannot close input stream for bundle file: " + bundleFile);
							}
						}
					}

				}
				bundles.add(installed);
			} catch (Exception ex) {
				try {
					for (Bundle installedBundle : bundles) {
						installedBundle.uninstall();
					}
				} catch (BundleException e) {
					logger.log(Level.SEVERE, "Cannot uninstall bundles during failed init", e);
					throw new RuntimeException(e);
				}
				throw new PluginLifecycleManager.PluginInstallationFailedException(ex);
			}
		}

		// sort bundles: from the smallest number to the biggest number
		Collections.sort(bundles, new Comparator<Bundle>() {
			@Override
			public int compare(Bundle o1, Bundle o2) {
				int startLevel1 = getBundleStartLevel(o1);
				int startLevel2 = getBundleStartLevel(o2);
				if (startLevel1 < startLevel2) {
					return -1;
				} else if (startLevel1 > startLevel2) {
					return 1;
				} else {
					return 0;
				}
			}
		});
	}

	public String getName() {
		return pluginDescriptor.getName();
	}

	public Version getVersion() {
		return pluginDescriptor.getVersion();
	}

	Collection<Bundle> getBundles() {
		return bundles;
	}

	/**
	 * Checks dependencies of this plugin. If dependencies are correct - set stage to RESOLVED
	 */
	void resolveDependencies(Map<String, Plugin> pluginMap) {

		for (PluginDependency pluginDependency : pluginDescriptor.getDependencies()) {
			Plugin targetPlugin = pluginMap.get(pluginDependency.getTargetName());
			if (targetPlugin == null) {
				state = State.UNRESOLVED;
				return;
			}

			Version targetVersion = targetPlugin.getPluginDescriptor().getVersion();
			if (targetVersion.lessOrMatch(pluginDependency.getMaxTargetVersion()) && pluginDependency.getMinTargetVersion().lessOrMatch(targetVersion)) {
				this.dependencyPlugins.add(targetPlugin);
				targetPlugin.dependentPlugins.add(this);
			} else {
				state = State.UNRESOLVED;
				return;
			}
		}

		state = State.RESOLVED;
	}

	public Collection<Plugin> getDependencyPlugins() {
		return dependencyPlugins;
	}

	public PluginDescriptor getPluginDescriptor() {
		return pluginDescriptor;
	}

	private File getBundleFile(BundleDescriptor bundleFileStorage) {
		File pluginFolder = new File(PLUGIN_INSTALL_FOLDER, getPluginDescriptor().getName());
		File bundleFile = new File(pluginFolder, bundleFileStorage.getFileName());
		return bundleFile;
	}

	/**
	 * Recursively start this plugin. Dependencies plugins are also started
	 */
	public void start() {
		if (getState() == State.RUNNING) {
			return; // to not start plugins that are already started
		}
		logger.info("Starting plugin " + getName() + " version " + getVersion());
		if (getState() == State.UNRESOLVED) {
			throw new PluginLifecycleManager.UnresolvedDependenciesException();
		}

		// start plugins on which this one depends
		for (Plugin plugin : dependencyPlugins) {
			if (plugin.getState() != State.UNRESOLVED) {
				logger.info("Starting dependent plugin from " + getName() + ": " + plugin.getName() + " version " + plugin.getVersion());
				plugin.start();
			}
		}

		// refresh packages and resolve bundles before starting them
		ServiceReference packageAdminRef = bundleContext.getServiceReference(PackageAdmin.class.getName());
		PackageAdmin packageAdmin = (PackageAdmin) bundleContext.getService(packageAdminRef);
		packageAdmin.refreshPackages(null);
		packageAdmin.resolveBundles(null);
		bundleContext.ungetService(packageAdminRef);

		// List to keep track of bundles that have been started
		List<Bundle> startedBundles = new ArrayList<Bundle>();

		// starting bundles in proper order
		try {
			for (Bundle bundle : bundles) {
				if (bundle.getState() != Bundle.STARTING) {
					logger.info("Starting bundle " + bundle.getSymbolicName());
					bundle.start();
					startedBundles.add(bundle);
				}
			}
		} catch (BundleException e) {
			logger.log(Level.SEVERE, "Bundle cannot be started", e);
			// If a bundle fails to start stop all of the ones we have started.
			// TODO: should stop rather all dependent plugins so the system can be again consistent state
			for (int i = startedBundles.size() - 1; i >= 0; i--) {
				try {
					startedBundles.get(i).stop();
				} catch (BundleException e1) {
					logger.log(Level.SEVERE, "Bundle cannot be stopped during stopping plugin " + getName(), e);
					throw new RuntimeException(e);
				}
			}
			state = State.UNRESOLVED;
			return;
		}
		state = State.RUNNING;
	}

	private int getBundleStartLevel(Bundle bundle) {
		String startLevelAsString = (String) bundle.getHeaders().get(START_LEVEL_HEADER);
		int startLevel = START_LEVEL_PLUGIN;
		if (startLevelAsString != null) {
			startLevel = Integer.decode(startLevelAsString);
		}
		return startLevel;
	}

	public void startDependentPlugins() {
		for (Plugin plugin : dependentPlugins) {
			plugin.start();
		}
	}

	public void stopDependentPlugins() {
		for (Plugin plugin : dependentPlugins) {
			plugin.stop();
		}
	}

	public void stop() {
		stopDependentPlugins();
		try {
			for (int i = bundles.size() - 1; i >= 0; i--) {
				Bundle bundle = bundles.get(i);
				bundle.stop();
			}
			if (state == State.RUNNING) {
				state = State.RESOLVED;
			}
		} catch (BundleException ex) {
			logger.log(Level.SEVERE, "Stopping bundle failed", ex);
			throw new RuntimeException(ex);
		}
	}

	public void update(PluginDescriptor pluginDescriptor) {
		this.pluginDescriptor = pluginDescriptor;
		State state = getState();
		init();
		// the dependencies resolved for the version before hold for the new one
		this.state = state == State.UNRESOLVED ? state : State.RESOLVED;
		if (state == State.RUNNING) {
			if (pluginManagerBundle != null) {
				try {
					pluginManagerBundle.start();
				} catch (BundleException e) {
					// nothing we can do about it, except logging
					e.printStackTrace();
				}
			} else {
				start();
			}
		}
	}

	public Collection<Plugin> getDependentPlugins() {
		return Collections.unmodifiableCollection(dependentPlugins);
	}

	public State getState() {
		return state;
	}

	public boolean isManagementPlugin() {
		return pluginManagerBundle != null;
	}
}
