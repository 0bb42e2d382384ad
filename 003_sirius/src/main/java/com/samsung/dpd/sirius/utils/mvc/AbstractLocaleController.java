/*
 * Base command controller that gives subclasses the locale found on the request and a localizator
 * built from it.
 */
package com.samsung.dpd.sirius.utils.mvc;

import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Localizator;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.mvc.AbstractCommandController;

public abstract class AbstractLocaleController extends AbstractCommandController {
    protected Locale getLocale(HttpServletRequest request) {
        // Reads the "detectedLocale" request attribute; gives null when nothing set it.
        return (Locale) request.getAttribute("detectedLocale");
    }
    protected Localizator getLocalizator(HttpServletRequest request) {
        // A new localizator is created on every call, using the request's locale.
        return new I18NLocalizatorImpl(getLocale(request));
    }
}
