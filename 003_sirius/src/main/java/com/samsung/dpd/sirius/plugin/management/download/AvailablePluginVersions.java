/*
 * JAXB binds the versions root element of a plugin's version list to this class, with field
 * access, and turns each version child into one Version.
 */
package com.samsung.dpd.sirius.plugin.management.download;

import com.samsung.dpd.sirius.plugin.Version;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * versions.xml of a plugin on the update site: &lt;versions&gt;&lt;version&gt;1.2.3&lt;/version&gt;...&lt;/versions&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "versions")
public class AvailablePluginVersions {
    /**
     * Starts as an empty HashSet, so a document with no version element gives an empty set rather
     * than null; equal Versions collapse into one entry.
     */
    @XmlElement(name = "version")
    private Set<Version> versions = new HashSet<Version>();

    public Set<Version> getVersions() {
        return versions;
    }
}
