/*
 * Describes a plugin as read from an XML document whose root element is plugin: its name, version,
 * dependency ranges and bundle list. loadFromFile turns a file into a URL and delegates to
 * loadFromURL, which unmarshals the stream with JAXB and then records the reported content length.
 * JAXB and I/O failures both become the unchecked PluginDescriptorLoadException.
 */
package com.samsung.dpd.sirius.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FIELD access makes JAXB bind the private fields directly, so each non-static field, fileSize
 * included, maps to an element of the same name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "plugin")
public class PluginDescriptor {



    private String name;
    private Version version;

    /**
     * Entries are dependency elements nested in a dependencies wrapper element; the empty initial
     * list remains when the wrapper is absent.
     */
    @XmlElementWrapper
    @XmlElement(name = "dependency")
    private Collection<PluginDependency> dependencies = new ArrayList<PluginDependency>();

    /**
     * Bundle elements are nested the same way inside a bundles element.
     */
    @XmlElementWrapper
    @XmlElement(name = "bundle")
    private Collection<BundleDescriptor> bundles = new ArrayList<BundleDescriptor>();

    private static final Logger LOGGER = Logger.getLogger(PluginDescriptor.class.getName());

    /**
     * Content length reported by the URL connection, which is -1 when the length is unknown.
     */
    private int fileSize;

    /**
     * Unchecked, so loadPlugins can catch it for each descriptor and keep loading the rest.
     */
    public static class PluginDescriptorLoadException extends RuntimeException {
        public PluginDescriptorLoadException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static PluginDescriptor loadFromFile(File file) {
        try {
            return loadFromURL(file.toURI().toURL());
        } catch (MalformedURLException e) {
            throw new PluginDescriptorLoadException("Wrong url provided", e);
        }
    }

    public static PluginDescriptor loadFromURL(URL url) {
        // override the context classloader while unmarshalling
        ClassLoader ctxCL = Thread.currentThread().getContextClassLoader();
        try {
            // use the classloader of this class as the context classloader
            Thread.currentThread().setContextClassLoader(PluginDescriptor.class.getClassLoader());
            Unmarshaller unmarshaller = JAXBContext.newInstance(PluginDescriptor.class).createUnmarshaller();

            URLConnection urlConnection= url.openConnection();

            int size=urlConnection.getContentLength();
            InputStream is=urlConnection.getInputStream();

            PluginDescriptor pluginDescriptor = (PluginDescriptor) unmarshaller.unmarshal(is);
            is.close();
            // Assigned after unmarshalling, so it overrides any fileSize element in the document.
            pluginDescriptor.fileSize=size;
            return pluginDescriptor;
        } catch (JAXBException e) {
            throw new PluginDescriptorLoadException("Wrong file format", e);
        } catch (IOException e) {
            throw new PluginDescriptorLoadException("File access error", e);
        } finally {
            // restore the previous classloader
            Thread.currentThread().setContextClassLoader(ctxCL);
        }
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Collection<PluginDependency> getDependencies() {
        return dependencies;
    }

    public void setDependencies(Collection<PluginDependency> dependencies) {
        this.dependencies = dependencies;
    }

    public Collection<BundleDescriptor> getBundles() {
        return bundles;
    }

    public void setBundles(Collection<BundleDescriptor> bundles) {
        this.bundles = bundles;
    }

    public long getFileSize(){
        return fileSize;
    }
}
