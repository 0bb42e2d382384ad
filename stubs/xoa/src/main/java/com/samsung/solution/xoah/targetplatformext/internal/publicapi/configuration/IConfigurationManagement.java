/* STAND-IN for the XOA platform extension API (com.samsung.solution.xoah.targetplatformext), which no registry serves: only what 019_business uses. */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.configuration;

public interface IConfigurationManagement {

    void register(String key, String defaultValue);

    void register(String key, boolean defaultValue);

    String getStringConfigurationProperty(String key);

    boolean getBoolConfigurationProperty(String key);
}
