/*
 * Maps an Accept-Language header value to the locale properties used for a request.
 */
package com.samsung.dpd.sirius.http;

public interface LocaleDetector {
	LocaleProperties detectLocaleProperties(String acceptLanguageHeader);
}
