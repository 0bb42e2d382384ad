/*
 * Builds three plugin folders under ./plugins, each holding an empty bundle jar and a plugin.xml,
 * then starts a fresh Equinox framework before each test. Each test makes a
 * PluginLifecycleManagerImpl on the framework's context and checks that plugins whose dependencies
 * resolve are started, that the one with a missing dependency stays unresolved, and what happens
 * to the bundles when a plugin is unregistered. Plugins are looked up by name with getPluginByName
 * and bundles by symbolic name with bundle.
 */
package com.samsung.dpd.sirius.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.eclipse.osgi.launch.Equinox;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * The plugin manager inside a real Equinox framework, with plugin folders made here in ./plugins.
 */
public class PluginLifecycleManagerTest {

	private Framework framework;

	@Before
	public void startFramework() throws Exception {
		// Leftover folders from an earlier test or run are deleted, since the tests expect exactly
		// base, reports and orphan.
		FileUtils.deleteDirectory(new File("plugins"));
		makePlugin("base", "1.2", "", "test.base");
		// reports needs base in the range 1.0 to 1.*, which base 1.2 meets, while orphan needs a
		// plugin named missing that no folder supplies.
		makePlugin("reports", "1.0", dependency("base", "1.0", "1.*"), "test.reports");
		makePlugin("orphan", "1.0", dependency("missing", "1.0", "2.0"), "test.orphan");
		Map<String, String> config = new HashMap<String, String>();
		config.put("osgi.configuration.area", new File("equinox").getAbsolutePath());
		// Clean storage on first init means no bundle installed by the previous test survives into
		// this one.
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		framework = new Equinox(config);
		framework.start();
	}

	@After
	public void stopFramework() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
	}

	@Test
	public void startsResolvedPluginsAndRemovesDependents() throws Exception {
		// The constructor alone scans ./plugins and installs and starts what resolves; the
		// assertions follow with no further call.
		PluginLifecycleManagerImpl manager = new PluginLifecycleManagerImpl(framework.getBundleContext());

		assertEquals(Plugin.State.RUNNING, manager.getPluginByName("reports").getState());
		assertEquals(Bundle.ACTIVE, bundle("test.reports").getState());
		assertEquals(Bundle.ACTIVE, bundle("test.base").getState());
		assertEquals(Plugin.State.UNRESOLVED, manager.getPluginByName("orphan").getState());
		assertFalse(bundle("test.orphan").getState() == Bundle.ACTIVE);

		// With true, reports, which depends on base, is removed too, along with both bundles,
		// leaving only orphan, hence a size of 1.
		manager.unregisterPlugin(manager.getPluginByName("base"), true);
		assertNull(manager.getPluginByName("reports"));
		assertNull(bundle("test.reports"));
		assertNull(bundle("test.base"));
		assertEquals(1, manager.getPlugins().size());
	}

	@Test
	public void stopsPluginWhoseDependentWasRemoved() throws Exception {
		PluginLifecycleManagerImpl manager = new PluginLifecycleManagerImpl(framework.getBundleContext());
		// With false only reports goes, and base with its bundle stays installed, so stopping it
		// leaves the bundle RESOLVED.
		manager.unregisterPlugin(manager.getPluginByName("reports"), false);

		manager.getPluginByName("base").stop();
		assertEquals(Bundle.RESOLVED, bundle("test.base").getState());
	}

	/**
	 * Returns the installed bundle with this symbolic name, or null once it has been uninstalled
	 * or was never installed.
	 */
	private Bundle bundle(String symbolicName) {
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		return null;
	}

	private static String dependency(String target, String min, String max) {
		return "<dependency><targetName>" + target + "</targetName><minTargetVersion>" + min
				+ "</minTargetVersion><maxTargetVersion>" + max + "</maxTargetVersion></dependency>";
	}

	/**
	 * Each jar holds only a manifest with no classes or activator, which is enough to install,
	 * resolve and start it as a bundle.
	 */
	private static void makePlugin(String name, String version, String dependencies, String symbolicName)
			throws Exception {
		File folder = new File("plugins", name);
		folder.mkdirs();
		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		attributes.putValue("Bundle-ManifestVersion", "2");
		attributes.putValue("Bundle-SymbolicName", symbolicName);
		new JarOutputStream(new FileOutputStream(new File(folder, name + ".jar")), manifest).close();
		FileWriter writer = new FileWriter(new File(folder, "plugin.xml"));
		writer.write("<plugin><name>" + name + "</name><version>" + version + "</version><dependencies>"
				+ dependencies + "</dependencies><bundles><bundle><symbolicName>" + symbolicName
				+ "</symbolicName><fileName>" + name + ".jar</fileName></bundle></bundles></plugin>");
		writer.close();
	}
}
