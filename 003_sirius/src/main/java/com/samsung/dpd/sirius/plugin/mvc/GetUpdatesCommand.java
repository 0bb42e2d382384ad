/*
 * Holds the name of the plugin whose updates a request asks for.
 */
package com.samsung.dpd.sirius.plugin.mvc;

public class GetUpdatesCommand {
	private String pluginName;

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}
}
