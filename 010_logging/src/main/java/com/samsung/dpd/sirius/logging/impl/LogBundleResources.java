package com.samsung.dpd.sirius.logging.impl;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osgi.framework.Bundle;

/**
 * LogBundle resources.
 */
public class LogBundleResources {

    private final String resourceName;
    private final String resourcePath;
    private final Pattern localePattern = Pattern.compile("(^[a-z]{2})(_([A-Z]{2})){0,1}$");
    private final Bundle bundle;
    private final Pattern bundlePatten;

    /**
     * Constructor
     * @param bundle the bundle
     * @param resourceName the resource name in the bundle. This class supports "/xxx/xxx/xxx/bundle" notation.
     */
    public LogBundleResources(Bundle bundle, String resourceName) {
        this.bundle = bundle;

        // bundle resource located not at top level
        int pos = resourceName.lastIndexOf("/");
        // Example: "/i18n/messages" gives name "messages" and path "/i18n/". A name without '/' is
        // looked up at "/".
        if (pos != -1) {
            this.resourceName = resourceName.substring(pos + 1);
            this.resourcePath = resourceName.substring(0, pos + 1);
        } else {
            this.resourceName = resourceName;
            this.resourcePath = "/";
        }

        // Matches locale files such as "/i18n/messages_de.properties" or
        // "/i18n/messages_de_DE.properties" and captures "de" or "de_DE". The path and name are
        // inserted unquoted, so any regex characters in them act as regex.
        bundlePatten = Pattern.compile("^" + resourcePath + this.resourceName + "_([a-z]{2}(_([A-Z]{2})){0,1}).properties$");
    }

    /**
     * Get available locales for resource
     *
     * @return the list of available locales
     */
    public List<Locale> getAvailableLocales() {
        List<Locale> list = new ArrayList<Locale>();


        String bundleFile = resourcePath + resourceName + ".properties";
        Enumeration entryPaths = bundle.getEntryPaths(resourcePath);

        while (entryPaths.hasMoreElements()) {
            // OSGi entry paths have no leading '/', so one is added to compare with resourcePath.
            String path = "/" + (String)entryPaths.nextElement();

            // The file without a locale suffix is reported as English.
            if (path.equals(bundleFile)) {
                // default locale
                list.add(new Locale("en"));
            } else {
                Matcher matcher = bundlePatten.matcher(path);

                if (matcher.find()) {
                    list.add(getLocale(matcher.group(1)));
                }
            }
        }

        return list;
    }

    /**
     * Get string for specified locale
     * @param key the key
     * @return the string
     */
    public String getString(Locale locale, String key) {
        try {
            URL url;

            // English reads the unsuffixed file, as getAvailableLocales reports it. Other locales
            // use Locale.toString, such as "de_DE".
            if (locale.getLanguage().equals("en")) {
                url = bundle.getResource(resourcePath + resourceName + ".properties");
            } else {
                url = bundle.getResource(resourcePath + resourceName + "_" + locale + ".properties");
            }

            URLConnection connection = url.openConnection();
            ResourceBundle resourceBundle = new PropertyResourceBundle(connection.getInputStream());
            // An absent key throws MissingResourceException, and the caller skips that locale.
            return resourceBundle.getString(key);

        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Get locale from string representation
     * @param localeString the string representation of locale like "en_US".
     * @return the locale
     */
    private Locale getLocale(String localeString) {
        Locale locale = null;

        // Example: "pt_BR" gives Locale("pt", "BR"), while "pt" leaves group 3 null. A
        // non-matching string returns null.
        Matcher matcher = localePattern.matcher(localeString);
        if (matcher.find()) {
            locale = matcher.group(3) == null ? new Locale(matcher.group(1)): new Locale(matcher.group(1), matcher.group(3));
        }

        return locale;
    }
}
