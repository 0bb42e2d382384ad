/*
 * Holds the plugin name and the version, as plain text, of an install request; both stay null
 * unless set.
 */
package com.samsung.dpd.sirius.plugin.mvc;

public class InstallPluginCommand {
	private String pluginName;
	private String version;

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
