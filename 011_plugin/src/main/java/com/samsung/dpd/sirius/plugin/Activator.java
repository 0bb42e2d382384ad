/*
 * Bundle activator that builds the plugin lifecycle manager, whose constructor bootstraps the
 * installed plugins, and registers it as an OSGi service under the PluginLifecycleManager
 * interface name.
 */
package com.samsung.dpd.sirius.plugin;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	private PluginLifecycleManager pluginLifecycleManager;

	@Override
	public void start(BundleContext context) throws Exception {
		pluginLifecycleManager = new PluginLifecycleManagerImpl(context);
		context.registerService(PluginLifecycleManager.class.getName(), pluginLifecycleManager, null);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		pluginLifecycleManager = null;

	}

}
