package com.samsung.dpd.sirius.utils;

import com.samsung.dpd.sirius.http.I18NHelper;

import java.util.Locale;

/**
 * Localizator tied to one locale fixed at construction. A key missing from the strings comes back
 * unchanged, so a lookup never yields null.
 */
public class I18NLocalizatorImpl implements Localizator {
    private Locale locale;

    public I18NLocalizatorImpl(Locale locale) {
        this.locale = locale;
    }

    /**
     * Enum keys are looked up by constant name, so renaming a constant changes which string is
     * found.
     */
    @Override
    public String getString(final Enum key) {
        return getString(key.name());
    }

    @Override
    public String getString(final String key) {
        // a text that is no key of the strings (the names of the trouble catalogue) stands for itself
        String value = I18NHelper.localize(locale, key);
        return value != null ? value : key;
    }
}
