/*
 * Builds one merged map of localized strings per locale from every OSGi bundle that names a
 * resource bundle in its I18N-ResourceName header, and caches it. Reads go through an unlocked
 * volatile map. A miss takes the object lock, builds a copy of the map with the new locale added
 * and swaps it in, so readers never see a map being changed. cleanStringCache swaps in an empty
 * map, so the next getStrings call for each locale reloads from the bundles.
 */
package com.samsung.dpd.sirius.http.i18n;

import com.samsung.dpd.sirius.http.impl.BundleProxyClassLoader;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class I18NStringStorage {
    private static final Logger logger = Logger.getLogger(I18NStringStorage.class.getName());
    /**
     * Only ever replaced as a whole and never changed after it is assigned; this copy-on-write is
     * what lets getStrings read it without a lock.
     */
    private volatile Map<Locale, I18NStrings> stringCache = new HashMap<Locale, I18NStrings>();
    private BundleContext bundleContext;

    public I18NStringStorage(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Returns the i18n strings for the given locale
     *
     * @param locale The locale to match
     * @return I18NStrings object
     */
    public I18NStrings getStrings(Locale locale) {
        I18NStrings result = stringCache.get(locale);
        if (result == null) {
            synchronized (this) {
                // Checked again under the lock so that two threads missing the same locale load it
                // only once.
                result = stringCache.get(locale);
                if (result == null) {
                    updateStringCache(locale);
                    result = stringCache.get(locale);
                }
            }
        }
        return result;
    }

    /**
     * Updates the string cache with the specified locale.
     * Should be called from synchronized version of getStrings only!
     *
     * @param locale The locale to be used
     */
    private void updateStringCache(Locale locale) {
        Map<Locale, I18NStrings> newCacheMap = new HashMap<Locale, I18NStrings>();
        // Copying keeps the locales that are already cached.
        newCacheMap.putAll(stringCache);
        // Keys from all bundles share one map, so when two bundles define the same key, the bundle
        // visited later in getBundles order wins.
        Map<String, String> intern = new HashMap<String, String>();

        for (Bundle bundle : bundleContext.getBundles()) {
            String bundleName = (String) bundle.getHeaders().get("I18N-ResourceName");
            if (bundleName != null) {
                logger.fine("Loading resource bundle: " + bundleName + " from OSGi bundle: " + bundle.getSymbolicName()
                        + " for locale: " + locale.toString());
                // getBundle applies the usual ResourceBundle fallback, so with no de_CH file a
                // request for de_CH resolves to de or the base file, and getKeys includes keys
                // inherited from those parents.
                ResourceBundle resourceBundle = ResourceBundle.getBundle(bundleName, locale, new BundleProxyClassLoader(
                        bundle, getClass().getClassLoader()));
                Enumeration<String> keys = resourceBundle.getKeys();
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    intern.put(key, resourceBundle.getString(key));
                }
            }
        }
        // The date records when these strings were loaded and reaches pages as i18nModifiedDate.
        newCacheMap.put(locale, new I18NStrings(intern, new Date()));
        stringCache = newCacheMap;
    }

    /**
     * Clears the contents of the cache
     */
    public synchronized void cleanStringCache() {
        logger.fine("Cleaning localization strings cache");
        stringCache = new HashMap<Locale, I18NStrings>();
    }
}
