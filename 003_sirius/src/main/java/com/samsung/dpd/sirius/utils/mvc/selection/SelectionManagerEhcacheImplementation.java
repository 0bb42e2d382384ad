/*
 * Keeps user list selections in an Ehcache cache named "selection", set up from an ehcache.xml
 * resource on the classpath, and publishes itself as the SelectionManager OSGi service once Spring
 * has set its properties. Selections are stored under their string id, and new ids come from a
 * counter shared by all callers. setProperties can change idle and live times at run time by
 * building a replacement cache and swapping it into the cache field. Every lookup reads whichever
 * cache is current at that moment.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.InitializingBean;

public class SelectionManagerEhcacheImplementation implements SelectionManager, InitializingBean {
    /**
     * Replaced as a whole by configureCache; methods read this field on each call rather than
     * keeping their own reference.
     */
    Cache cache;

    /**
     * Starts at 1 and is incremented before use, so the first generated id is "2".
     */
    private AtomicLong currentId = new AtomicLong(1L);

    private final static Logger logger = Logger.getLogger(SelectionManagerEhcacheImplementation.class.getName());

    private BundleContext bundleContext;

    public SelectionManagerEhcacheImplementation() {
        URL configFileURL = this.getClass().getResource("/com/samsung/dpd/sirius/utils/mvc/selection/ehcache.xml");
        CacheManager cacheManager = new CacheManager(configFileURL);
        cache = cacheManager.getCache("selection");
    }

    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Needs setBundleContext to have been called first; the service is registered with no
        // properties.
        bundleContext.registerService(SelectionManager.class.getName(), this, null);
    }

    @Override
    public Selection saveSelection(Selection selection) {
        // Only id-less selections get a new id; a selection that already has an id replaces any
        // element stored under the same key.
        if (selection.getId() == null) {
            selection.setId(Long.toString(currentId.incrementAndGet()));
        }
        cache.put(new Element(selection.getId(), selection));
        return selection;
    }

    /**
     * Retrieves selection from cache by id.
     * 
     * @param id
     *            Selection id
     * @throws SelectionNotFoundException
     */
    @Override
    public Selection getSelection(String id) throws SelectionNotFoundException {
        Element selectionStore = cache.get(id);
        if (selectionStore == null) {
            // A missing id is reported the same way whether it was never saved, was removed or has
            // expired.
            throw new SelectionNotFoundException(id);
        }
        return (Selection) selectionStore.getValue();
    }

    /**
     * Removes selection from manager
     */
    @Override
    public void removeSelection(Selection selection) {
        cache.remove(selection.getId());
    }

    /**
     * Removes selection from manager by id
     * 
     * @param id
     *            Selection id
     */
    @Override
    public void removeSelection(String id) {
        cache.remove(id);
    }
    
    /**
     * Splits a comma-separated list into a set, so duplicates collapse: "3,5,3" gives {3, 5}; a
     * non-numeric part makes Long.valueOf throw NumberFormatException.
     */
    private Collection<Long> createIds(String preIniIds) {
        String[] fullIds = preIniIds.split(",");
        Set<Long> newIds = new HashSet<Long>(fullIds.length);
        for (String fullId : fullIds) {
            newIds.add(Long.valueOf(fullId));
        }
        return newIds;
    }

    /**
     * Updates current selection of user entities: creates a new one or clears an existing one.
     * @param map Parameters
     * @return Selection object after all changes are made
     * @throws SelectionNotFoundException
     */
    @Override
    public Selection updateSelection(Map map) throws SelectionNotFoundException {
        String id = (String) map.get("Id");
        String clear = (String) map.get("Clear");

        Selection sel;
        // Without an "Id" entry a fresh empty selection is created and saved, and any "Clear"
        // value is ignored.
        if (id == null) {
            sel = new Selection();
            saveSelection(sel);
            return sel;
        }
        sel = getSelection(id);
        if ((clear != null) && (!clear.equals(""))) {
            sel.clear();
        }
        // Writes a new element for the same id, replacing the one read above.
        saveSelection(sel);
        return sel;
    }

    @Override
    public void performCleaning() {
        logger.fine("Cleaning selection manager");
        cache.evictExpiredElements();
        logger.fine("Selection manager cleaning finished");
    }
    
    public void setProperties(Map<String, String> properties) {
        CacheConfiguration configuration;
        try {
            // Works on a clone so the live cache's configuration stays unchanged until the
            // replacement cache exists.
            configuration = (CacheConfiguration)cache.getCacheConfiguration().clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("configuration clone failed");
        }
        boolean updateConfiguration = false;
        // Keys other than the two below are ignored; a non-numeric value throws
        // NumberFormatException before any change reaches the cache.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            if (entry.getKey().equals("timeToIdleSeconds")) {
                long ttis = Long.parseLong(entry.getValue());
                configuration.setTimeToIdleSeconds(ttis);
                updateConfiguration = true;
            } else if (entry.getKey().equals("timeToLiveSeconds")) {
                long ttls = Long.parseLong(entry.getValue());
                configuration.setTimeToLiveSeconds(ttls);
                updateConfiguration = true;
            }
        }
        
        // With neither key present the current cache is kept as it is.
        if (!updateConfiguration) {
            return;
        }
        
        configureCache(configuration);
    }

    private void configureCache(CacheConfiguration configuration) {
        Cache oldCache = cache;
        // Copies the remaining settings from the configuration, using "temp" as the disk store
        // path.
        Cache newCache = new Cache(
                        configuration.getName(), 
                        configuration.getMaxElementsInMemory(), 
                        configuration.getMemoryStoreEvictionPolicy(), 
                        configuration.isOverflowToDisk(), 
                        "temp",
                        configuration.isEternal(), 
                        configuration.getTimeToLiveSeconds(), 
                        configuration.getTimeToIdleSeconds(), 
                        configuration.isDiskPersistent(), 
                        configuration.getDiskExpiryThreadIntervalSeconds(), 
                        null);
        newCache.initialise();
        // The new cache is initialised before the swap, so callers never reach an uninitialised
        // cache; the old one is flushed only afterwards.
        cache = newCache;
        oldCache.flush();
    }
}
