/*
 * Contract for one plugin management step, which a task drives in the order stopPlugin, perform,
 * startPlugin.
 */
package com.samsung.dpd.sirius.plugin.management.operation;

public interface PluginOperation {

    public void perform();

    public String getDescription();

    public void stopPlugin();

    public void startPlugin();
}
