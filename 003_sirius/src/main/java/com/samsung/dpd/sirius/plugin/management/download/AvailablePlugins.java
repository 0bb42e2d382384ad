/*
 * JAXB reads the plugins root element of the update site into this class, with field access, and
 * unmarshals each plugin child as one PluginDescriptor.
 */
package com.samsung.dpd.sirius.plugin.management.download;

import com.samsung.dpd.sirius.plugin.PluginDescriptor;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * plugins.xml of the update site: &lt;plugins&gt;&lt;plugin&gt;(as in plugin.xml)&lt;/plugin&gt;...&lt;/plugins&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "plugins")
public class AvailablePlugins {
    /**
     * Initialized to an empty ArrayList, so a document with no plugin element gives an empty
     * collection; unlike the version set, it keeps duplicates and document order.
     */
    @XmlElement(name = "plugin")
    private Collection<PluginDescriptor> pluginDescriptors = new ArrayList<PluginDescriptor>();

    /**
     * Returns the field itself, so changes made by callers show in this object.
     */
    public Collection<PluginDescriptor> getPluginDescriptors() {
        return pluginDescriptors;
    }
}
