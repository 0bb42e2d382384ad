/*
 * Fixed list of the locales the application offers, each with its name in its own language, plus a
 * set for membership checks. Both are built once in the static initializer and shared by all
 * instances. The list keeps the order given there, which is the order getSupportedLocales returns.
 */
package com.samsung.dpd.sirius.http.i18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SupportedLocaleProvider {

    /**
     * Locale name container
     */
    public static class LocaleName {

        private Locale locale;
        private String name;

        public LocaleName(Locale locale, String name) {
            this.locale = locale;
            this.name = name;
        }

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    private static final List<LocaleName> SUPPORTED_LOCALES;
    /**
     * Holds the same locales as the list, for lookup by equality; it is filled from the list in
     * the static block.
     */
    private static final Set<Locale> SUPPORTED_LOCALES_SEARCH = new HashSet<>();

    static {
        List<LocaleName> locales = new ArrayList<>();
        locales.add(new LocaleName(new Locale("en"), "English"));
        locales.add(new LocaleName(new Locale("ko"), "한국어"));
        locales.add(new LocaleName(new Locale("ru"), "Русский"));
        locales.add(new LocaleName(new Locale("de"), "Deutsch"));
        // pt_BR is the only entry with a country, so supports matches it only with that country,
        // and plain pt is not supported.
        locales.add(new LocaleName(new Locale("pt", "BR"), "Português (Brasil)"));
        locales.add(new LocaleName(new Locale("it"), "Italiano"));
        locales.add(new LocaleName(new Locale("es"), "Español"));
        locales.add(new LocaleName(new Locale("fr"), "Français"));
        locales.add(new LocaleName(new Locale("zh"), "中文(简体)"));
        SUPPORTED_LOCALES = Collections.unmodifiableList(locales);
        
        for (LocaleName locale : SUPPORTED_LOCALES)
            SUPPORTED_LOCALES_SEARCH.add(locale.getLocale());
    }

    /**
     * Returns list of the locales supported by the application.
     *
     * @return list of the supported locales
     */
    public List<LocaleName> getSupportedLocales() {
        // The list is unmodifiable, so callers cannot add or remove entries.
        return SUPPORTED_LOCALES;
    }

    /**
     * Checks if specified locale is supported by the application
     *
     * @param locale - locale to be checked
     * @return true if locale is supported by the application
     */
    public boolean supports(Locale locale) {
        // Matching is exact on language, country and variant: en matches but en_US does not;
        // LocaleDetectionFilter does the fallback from one to the other.
        return SUPPORTED_LOCALES_SEARCH.contains(locale);
    }
}
