/*
 * Holds the name of the plugin that an uninstall request targets.
 */
package com.samsung.dpd.sirius.plugin.mvc;

public class UninstallPluginCommand {
	private String pluginName;

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}
}
