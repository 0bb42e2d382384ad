/*
 * Reads plugin metadata from an HTTP update site whose root is the plugin.site.url property. The
 * layout used is <root>/plugins.xml for the plugin list, <root>/<name>/versions.xml for a plugin's
 * versions and <root>/<name>/<version>/plugin.xml for each descriptor. The XML lists are
 * unmarshalled with JAXB through a StAX reader with external entities turned off. Malformed URLs
 * and parse errors are printed and rethrown as RuntimeException. setPropertiesRepository must be
 * called before any lookup, because every URL starts from getSiteUrl(). Only loadPluginDescriptor
 * caches its results, in a per-instance HashMap.
 */
package com.samsung.dpd.sirius.plugin.management.download;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.plugin.PluginDependency;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.Version;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;

public class WebPluginSite implements PluginSite {
    /**
     * Root used when plugin.site.url is not set.
     */
    private static final String SITE_URL_STRING = "http://plugin-server.example/syncthruplugins";

    private static final String VERSIONS_FILE = "versions.xml";
    private static final String PLUGINS_FILE = "plugins.xml";

    private static final Logger LOGGER = Logger.getLogger(WebPluginSite.class.getName());

    /**
     * Keyed by the full descriptor URL string and never cleared, so changing the site root yields
     * new keys rather than old hits.
     */
    private Map<String, PluginDescriptor> pluginDescriptorCache = new HashMap<String, PluginDescriptor>();

    private PropertiesRepository propertiesRepository;

    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    /** the update site: the setting plugin.site.url, by default the placeholder */
    private String getSiteUrl() {
        return propertiesRepository.getProperty("plugin.site.url", SITE_URL_STRING);
    }

    // parses the document with external entity resolution turned off
    private static Object unmarshalSafely(Unmarshaller unmarshaller, URL url) throws JAXBException {
        try {
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            return unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StreamSource(url.toString())));
        } catch (XMLStreamException e) {
            // Stream errors are rewrapped so callers deal with a single JAXBException type.
            throw new JAXBException(e);
        }
    }

    /**
     * A new JAXBContext is built on every call, and the versions file is fetched fresh each time.
     */
    public PluginDescriptor findUpdate(PluginDescriptor pluginDescriptor) {
        try {
            URL pluginVersionsUrl = new URL(
                    getSiteUrl() + "/" + pluginDescriptor.getName() + "/" + VERSIONS_FILE);
            JAXBContext jaxbContext = JAXBContext.newInstance(AvailablePluginVersions.class);

            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

            AvailablePluginVersions pluginVersions =
                    (AvailablePluginVersions) unmarshalSafely(unmarshaller, pluginVersionsUrl);
            Version latestVersion = null;
            // getVersions() is a Set, so when several versions qualify, the one kept is whichever
            // the set yields last, not one chosen by comparison.
            for (Version version : pluginVersions.getVersions()) {
                // A version is kept when version.lessOrMatch(installed version) is false.
                if (!version.lessOrMatch(pluginDescriptor.getVersion())) {
                    latestVersion = version;
                }
            }

            // null tells the caller there is no update; no descriptor is fetched in that case.
            if (latestVersion == null) {
                return null;
            }

            // Same <root>/<name>/<version>/plugin.xml layout that getPluginDescriptorURL builds,
            // but it bypasses the descriptor cache.
            PluginDescriptor newPluginDescriptor =
                    PluginDescriptor.loadFromURL(new URL(getSiteUrl() + "/" +
                            pluginDescriptor.getName() + "/" +
                            latestVersion.toString() + "/" + "plugin.xml"));
            return newPluginDescriptor;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (JAXBException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public Set<Version> getMatchingVersions(PluginDependency dependency) {
        try {
            URL pluginVersionsUrl = new URL(
                    getSiteUrl() + "/" + dependency.getTargetName() + "/" + VERSIONS_FILE);
            JAXBContext jaxbContext = JAXBContext.newInstance(AvailablePluginVersions.class);

            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

            AvailablePluginVersions pluginVersions =
                    (AvailablePluginVersions) unmarshalSafely(unmarshaller, pluginVersionsUrl);
            Set<Version> versions = pluginVersions.getVersions();

            // Stays empty when no listed version falls in range, and the caller gets an empty set
            // rather than null.
            Set<Version> res = new HashSet<Version>();
            for (Version version : versions) {
                Version minTargetVersion = dependency.getMinTargetVersion();
                Version maxTargetVersion = dependency.getMaxTargetVersion();

                // Both bounds are inclusive through lessOrMatch; a null minimum throws
                // NullPointerException here.
                if (minTargetVersion.lessOrMatch(version) && version.lessOrMatch(maxTargetVersion)) {
                    res.add(version);
                }
            }
            return res;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (JAXBException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetched and parsed on every call; nothing is cached.
     */
    public Collection<PluginDescriptor> getAvailablePlugins() {
        try {
            URL pluginsUrl =
                    new URL(getSiteUrl() + "/" + PLUGINS_FILE);

            JAXBContext jaxbContext = JAXBContext.newInstance(AvailablePlugins.class);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

            LOGGER.info("Download list of available plugins from: " + pluginsUrl);
            AvailablePlugins plugins = (AvailablePlugins) unmarshalSafely(unmarshaller, pluginsUrl);
            return plugins.getPluginDescriptors();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (JAXBException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public URL getPluginDescriptorURL(String pluginName, Version pluginVersion) {
        try {
            // Plain concatenation without escaping, with the version given by toString(); a name
            // with spaces or slashes changes the path.
            return new URL(getSiteUrl() + "/" +
                    pluginName + "/" +
                    pluginVersion + "/" + "plugin.xml");
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public PluginDescriptor loadPluginDescriptor(String pluginName, Version pluginVersion) {
        URL pluginDescriptorURL = getPluginDescriptorURL(pluginName, pluginVersion);
        // The cache key is the URL string, so the same name and version always hit the same entry.
        PluginDescriptor pluginDescriptor = pluginDescriptorCache.get(pluginDescriptorURL.toString());
        if (pluginDescriptor == null) {
            pluginDescriptor = PluginDescriptor.loadFromURL(pluginDescriptorURL);
            // A null result is stored too but reads as a miss, so it is fetched again on the next
            // call.
            pluginDescriptorCache.put(pluginDescriptorURL.toString(), pluginDescriptor);
        }
        return pluginDescriptor;
    }
}
