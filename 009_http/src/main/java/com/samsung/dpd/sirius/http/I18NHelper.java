/*
 * Static holder for the shared I18N string storage, which the bundle activator sets on start and
 * clears on stop, plus per-locale string lookups built on it.
 */
package com.samsung.dpd.sirius.http;

import com.samsung.dpd.sirius.http.i18n.I18NStringStorage;
import com.samsung.dpd.sirius.http.i18n.I18NStrings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class I18NHelper {

	private static I18NStringStorage i18NStringStorage;

	public static I18NStringStorage getI18NStringStorage() {
		return i18NStringStorage;
	}

	public static void setI18NStringStorage(I18NStringStorage i18NStringStorage) {
		I18NHelper.i18NStringStorage = i18NStringStorage;
	}

	/**
	 * Requires the storage to be set, that is between activator start and stop. Returns null when
	 * the locale has no strings or the key is absent.
	 */
	public static String localize(Locale defaultLocale, String string) {
		I18NStrings i18NStrings = i18NStringStorage.getStrings(defaultLocale);
		if (i18NStrings != null) {
			return i18NStrings.getStrings().get(string);
		}

		return null;
	}

	/**
	 * Never returns null: an unset storage or a locale without strings yields a new empty mutable
	 * map, otherwise a read-only view of that locale's strings.
	 */
	public static Map<String, String> getStrings(Locale defaultLocale) {
		I18NStrings i18NStrings = null;
		if (i18NStringStorage != null)
			i18NStrings = i18NStringStorage.getStrings(defaultLocale);

		if (i18NStrings != null) {
			return Collections.unmodifiableMap(i18NStrings.getStrings());
		} else {
			return new HashMap<String, String>();
		}
	}

}
