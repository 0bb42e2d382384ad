/*
 * Loads configuration descriptors, a built-in XML file plus one file for each OSGi bundle that
 * names one in its manifest, and validates each against an XSD while unmarshalling. Categories go
 * into one list, and their sections and properties go into maps keyed by id for findSection and
 * findProperty. remoteCategories records what each bundle added, so a STOPPED event can take it
 * out again. Loading is lazy: the first lookup, or the first STARTED event while the category list
 * is empty, reads everything.
 */
package com.samsung.dpd.sirius.batchconfig.configurationprovider;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.xml.sax.SAXException;

public class ConfigurationProvider implements BundleListener {

    private static final Logger logger = Logger.getLogger(ConfigurationProvider.class.getName());
    /**
     * Manifest header whose value is the path of the descriptor inside the bundle.
     */
    private static final String BATCHCONFIG_ITEMS_OSGI_PATH = "BatchConfigItems-Path";
    private static final String ITEM_PATH = "/WEB-INF/db/configuration/batchconfig-items.xml";
    /**
     * Classpath location of the XSD the unmarshaller validates against.
     */
    private static final String NAMESPACE = "/WEB-INF/db/configuration/batchconfig-configuration.xsd";
    private static final String SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    private final BundleContext bundleContext;
    private final List<BatchConfigCategory> categories;
    private final HashMap<String, BatchConfigProperty> properties;
    /**
     * Categories each bundle added, keyed by bundle id, so they can be removed when it stops.
     */
    private final HashMap<Long, List<BatchConfigCategory>> remoteCategories;
    private final HashMap<String, BatchConfigSection> sections;
    private final Unmarshaller unmarshaler;

    /**
     * Every load shares one unmarshaller bound to the schema, so a descriptor that breaks the XSD
     * fails with JAXBException. A schema that cannot be parsed makes construction throw
     * SAXException.
     */
    public ConfigurationProvider(BundleContext context) throws JAXBException, SAXException {
        this.categories = new ArrayList<BatchConfigCategory>();
        this.properties = new HashMap<String, BatchConfigProperty>();
        this.remoteCategories = new HashMap<Long, List<BatchConfigCategory>>();
        this.sections = new HashMap<String, BatchConfigSection>();
        this.bundleContext = context;
        context.addBundleListener(this);
        this.unmarshaler = JAXBContext.newInstance(BatchConfigDescriptor.class).createUnmarshaller();
        SchemaFactory schemaFactory = SchemaFactory.newInstance(SCHEMA_NAMESPACE);
        Schema schema = schemaFactory.newSchema(this.getClass().getResource(NAMESPACE));
        this.unmarshaler.setSchema(schema);
    }

    /**
     * Unmarshals one descriptor, indexes its sections and properties by id, and returns its
     * categories so callers can record them per bundle. Duplicates are rejected only once
     * categories has entries; within the first descriptor loaded, a repeated id replaces the
     * earlier map entry. The maps fill during the loop, while categories receives the new list
     * only after every section passed.
     */
    private List<BatchConfigCategory> addCategories(URL path) throws JAXBException {
        BatchConfigDescriptor localCategories = (BatchConfigDescriptor) unmarshaler.unmarshal(path);
        List<BatchConfigCategory> localCategoriesList = localCategories.getCategories();
        Iterator<BatchConfigCategory> it = localCategoriesList.iterator();
        while (it.hasNext()) {
            List<BatchConfigSection> localAddedSections = it.next().getSections();
            for (BatchConfigSection section : localAddedSections) {
                if (!categories.isEmpty() && sections.containsKey(section.getId())) {
                    // A RuntimeException, not a JAXBException, so the callers' catch blocks do not
                    // stop it.
                    throw new RuntimeException("Duplicate Section ID" + path.getPath());
                }
                for (BatchConfigProperty property : section.getProperties()) {
                    if (!categories.isEmpty() && properties.containsKey(property.getId())) {
                        throw new RuntimeException("Duplicate Property ID in " + path.getPath());
                    }
                    properties.put(property.getId(), property);
                }
                sections.put(section.getId(), section);
                logger.fine("Section " + section.id + " added");
            }
        }
        this.categories.addAll(localCategoriesList);

        logger.info("Descriptor loaded:" + path.getPath());
        return localCategoriesList;
    }

    @Override
    public void bundleChanged(BundleEvent event) {
        switch (event.getType()) {
            // 0x02 and 0x04 are the values of BundleEvent.STARTED and STOPPED. The lazy read
            // already covers every installed bundle, which is why bundles already in
            // remoteCategories are skipped here.
            case 0x02: //BundleEvent.STARTED:
                if (categories.isEmpty()) {
                    readGeneralCategoriesAndAlreadyCreatedPlugins();
                }
                Bundle bundle = event.getBundle();
                String fileName = (String) bundle.getHeaders().get(BATCHCONFIG_ITEMS_OSGI_PATH);
                if (fileName != null && !remoteCategories.containsKey(bundle.getBundleId())) {
                    try {
                        URL xmlLocation = bundle.getResource(fileName);
                        remoteCategories.put(bundle.getBundleId(), addCategories(xmlLocation));
                    } catch (JAXBException ex) {
                        logger.log(Level.WARNING, "Cannot load descriptor with name: " + fileName, ex);
                    }
                }
                break;
            // Nothing is removed while nothing has been loaded.
            case 0x04: //BundleEvent.STOPPED:
                if (!categories.isEmpty()) {
                    removeCategories(event.getBundle().getBundleId());
                }
                break;
        }
    }

    public BatchConfigProperty findProperty(String propertyId) {
        if (categories.isEmpty()) {
            readGeneralCategoriesAndAlreadyCreatedPlugins();
        }
        return properties.get(propertyId);
    }

    public BatchConfigSection findSection(String sectionId) {
        if (categories.isEmpty()) {
            readGeneralCategoriesAndAlreadyCreatedPlugins();
        }
        return sections.get(sectionId);
    }

    /**
     * Hands out the live internal list, not a copy.
     */
    public List<BatchConfigCategory> getCategories() {
        if (categories.isEmpty()) {
            readGeneralCategoriesAndAlreadyCreatedPlugins();
        }
        return categories;
    }

    /**
     * Reads the built-in descriptor, then each bundle carrying the header. If the built-in read
     * fails, the maps are cleared and the bundle loop still runs.
     */
    private void readGeneralCategoriesAndAlreadyCreatedPlugins() {
        try {
            addCategories(this.getClass().getResource(ITEM_PATH));
        } catch (JAXBException ex) {
            logger.log(Level.WARNING, "Cannot General Categories. The categories will be cleared to try to reread the categories next time it's needed", ex);
            sections.clear();
            properties.clear();
            remoteCategories.clear();
        }

        // Unlike bundleChanged, this loop does not consult remoteCategories; it is only called
        // while categories is empty.
        for (Bundle bundle : bundleContext.getBundles()) {
            String fileName = (String) bundle.getHeaders().get(BATCHCONFIG_ITEMS_OSGI_PATH);
            if (fileName != null) {
                try {
                    URL xmlLocation = bundle.getResource(fileName);
                    List<BatchConfigCategory> cats = addCategories(xmlLocation);
                    remoteCategories.put(bundle.getBundleId(), cats);
                } catch (JAXBException ex) {
                    logger.log(Level.WARNING, "Cannot load descriptor with name: " + fileName, ex);
                }
            }
        }
    }

    /**
     * Undoes what one bundle added: properties and sections by id, categories by equality. A
     * bundle with no entry is simply dropped from remoteCategories.
     */
    private void removeCategories(Long bundleId) {
        List<BatchConfigCategory> cats = remoteCategories.get(bundleId);
        if (cats != null) {
            for (BatchConfigCategory category : cats) {
                for (BatchConfigSection section : category.getSections()) {
                    for (BatchConfigProperty property : section.getProperties()) {
                        properties.remove(property.getId());
                    }
                    sections.remove(section.getId());
                }
                categories.remove(category);
            }
        }
        remoteCategories.remove(bundleId);
    }
}
