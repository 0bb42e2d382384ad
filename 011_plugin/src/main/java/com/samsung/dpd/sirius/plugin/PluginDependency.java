package com.samsung.dpd.sirius.plugin;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A named target plugin with a lower and an upper version bound.
 */
@XmlRootElement()
public class PluginDependency {
	
	/**
	 * Defines what is target name (name of Plugin which is source of dependency)
	 *
	 */
    String targetName;
    /**
     * Defines lowest (low bound) version of Plugin from which this one depends (source of dependency)
     */
    Version minTargetVersion;
    /**
     * Defines highest (high bound) version of Plugin from which this one depends (source of dependency)
     */
    Version maxTargetVersion;

    /**
     * JAXB needs this no-argument constructor.
     */
    public PluginDependency() {
    }

    public PluginDependency(String targetName, String minVersion, String maxVersion) {
        this.targetName = targetName;
        this.minTargetVersion =  Version.fromString(minVersion);
        this.maxTargetVersion = Version.fromString(maxVersion);
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public Version getMinTargetVersion() {
        return minTargetVersion;
    }

    public void setMinTargetVersion(Version minTargetVersion) {
        this.minTargetVersion = minTargetVersion;
    }

    public Version getMaxTargetVersion() {
        return maxTargetVersion;
    }

    public void setMaxTargetVersion(Version maxTargetVersion) {
        this.maxTargetVersion = maxTargetVersion;
    }

    /**
     * Checks if provided version "fits in" version range in this Dependency.
     * True if provided version can be used as dependency
     */
    public boolean checkVersion(Version version) {
        return version.lessOrMatch(maxTargetVersion) && minTargetVersion.lessOrMatch(version);
    }
    
}
