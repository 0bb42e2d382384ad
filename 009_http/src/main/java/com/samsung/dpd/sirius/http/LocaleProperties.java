package com.samsung.dpd.sirius.http;

import java.util.Locale;

/**
 * Mutable pair of a locale and a first-day-of-week label, as returned by LocaleDetector. Neither
 * field is checked, so either may be null.
 */
public class LocaleProperties {
	private Locale locale;
	/**
	 * Free-form text, not checked against any list of day names.
	 */
	private String firstDayOfWeek;

	/**
	 * Constructs a LocaleProperties with a Locale and a first day of week
	 * 
	 * @param locale
	 *            a Locale representing a specific geographical, political, or cultural region. See
	 *            {@link java.util.Locale} constructors and constants.
	 * @param firstDayOfWeek
	 *            a first day of week (date, monday, tuesday, ...)
	 */
	public LocaleProperties(Locale locale, String firstDayOfWeek) {
		super();
		this.locale = locale;
		this.firstDayOfWeek = firstDayOfWeek;
	}

	/**
	 * Returns a Locale for this LocaleProperties.
	 * 
	 * @return a specific geographical, political, or cultural region.
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Sets a Locale for this LocaleProperties.
	 * 
	 * @param locale a specific geographical, political, or cultural region.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns a first day of week for this LocaleProperties. 
	 * 
	 * @return a first day of week.
	 */
	public String getFirstDayOfWeek() {
		return firstDayOfWeek;
	}

	 /**
     * Sets a first day of week for this LocaleProperties. 
     * 
     * @param firstDayOfWeek a first day of week.
     */
	public void setFirstDayOfWeek(String firstDayOfWeek) {
		this.firstDayOfWeek = firstDayOfWeek;
	}

	@Override
	public String toString() {
		// For logging only. Null fields print as "null".
		return "locale: " + locale + ", firstDayOfWeek: " + firstDayOfWeek;
	}

}
