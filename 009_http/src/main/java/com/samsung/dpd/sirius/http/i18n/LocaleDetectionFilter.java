/*
 * Servlet filter that picks the locale and first day of week for a request and attaches the
 * matching localized strings before passing it on. It looks up the first registered HttpService
 * and asks its LocaleDetector for the logged-in user's settings. Failing that, it uses the
 * language cookie or the browser's locale, narrowed to a supported one. Results go into the
 * request attributes detectedLocale, firstDayOfWeek, i18nMessages, i18nModifiedDate and
 * supportedLocales.
 */
package com.samsung.dpd.sirius.http.i18n;

import com.samsung.dpd.sirius.http.HttpService;
import com.samsung.dpd.sirius.http.LocaleDetector;
import com.samsung.dpd.sirius.http.LocaleProperties;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class LocaleDetectionFilter implements Filter {

    /** {@inheritDoc} */
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    /** {@inheritDoc} */
    public void destroy() {
    }

    /** {@inheritDoc} */
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        BundleContext bundleContext = (BundleContext) request.getSession().getServletContext()
                .getAttribute("osgi.bundle.context");

        ServiceReference[] serviceReferences = new ServiceReference[0];
        try {
            serviceReferences = bundleContext.getServiceReferences(HttpService.class.getName(), null);
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }
        // The detector and string storage are fetched before the service is released;
        // getSupportedLocaleProvider is still called on the service afterwards.
        HttpService httpService = (HttpService) bundleContext.getService(serviceReferences[0]);
        LocaleDetector localeDetector = httpService.getLocaleDetector();
        I18NStringStorage i18NStringStorage = httpService.getI18NStringStorage();
        bundleContext.ungetService(serviceReferences[0]);

        Locale detectedLocale = null;
        String firstDayOfWeek = null;
        if (localeDetector != null) {
            // User settings are keyed by the login from AUTH; the detector receives null when
            // nobody has logged in.
            LocaleProperties properties = localeDetector.detectLocaleProperties((String) request.getAttribute("AUTH"));
            if (properties != null) {
                detectedLocale = properties.getLocale();
                firstDayOfWeek = properties.getFirstDayOfWeek();
            }
        }

        // try to obtain last saved locale from cookie "language"
        // in the case of detectedLocale == null
        if (detectedLocale == null) {
            Locale cookieLocale = getLocaleFromCookies(request.getCookies());
            if (cookieLocale == null) {
                cookieLocale = request.getLocale();
            }
            // Cookie and browser locales are narrowed to the supported list, while a locale from
            // the detector is used as it is.
            detectedLocale = getClosestSupportedLocale(httpService.getSupportedLocaleProvider(), cookieLocale);
        }

        if (firstDayOfWeek == null) {
            // Only the country US gives SUNDAY: en_US gives SUNDAY, while en, which has no
            // country, and de both give MONDAY.
            firstDayOfWeek = detectedLocale.getCountry().equals(Locale.US.getCountry()) ? "SUNDAY" : "MONDAY";
        }

        request.setAttribute("detectedLocale", detectedLocale);
        request.setAttribute("firstDayOfWeek", firstDayOfWeek);

        // get strings from bundle classloaders
        I18NStrings i18NStrings = i18NStringStorage.getStrings(detectedLocale);
        // The map is the cached one that all requests for this locale share.
        request.setAttribute("i18nMessages", i18NStrings.getStrings());
        request.setAttribute("i18nModifiedDate", i18NStrings.getValidityDate());

        request.setAttribute("supportedLocales", httpService.getSupportedLocaleProvider().getSupportedLocales());
        filterChain.doFilter(servletRequest, servletResponse);
    }

    /**
     * Reads locale from cookie "language"
     * 
     * @param cookies cookies collection
     * @return Locale from cookies or null
     */
    private Locale getLocaleFromCookies(Cookie[] cookies) {
        if (cookies == null) {
            return null;
        }
        for (Cookie cookie : cookies) {
            // Values are split on underscores: "de" gives language de, "pt_BR" gives pt with
            // country BR; any other shape, such as "a_b_c", skips that cookie and the loop goes on
            // to later ones.
            if (cookie.getName().equals("language")) {
                String val = cookie.getValue();
                String[] parts = val.split("_");
                if (parts.length == 1) {
                    return new Locale(parts[0]);
                }
                if (parts.length == 2) {
                    return new Locale(parts[0], parts[1]);
                }
            }
        }
        return null;
    }

    /**
     * Returns the closest locale from the supported list - firstly we try to
     * find exact locale, when not succeeded we try the locale made of the
     * language only, finally English is returned
     *
     * @param provider - provider of the supported locales
     * @param locale - the locale to be matched
     * @return the best matched Locale
     */
    private Locale getClosestSupportedLocale(SupportedLocaleProvider provider, Locale locale) {
        // Example: pt_PT is not listed and pt is not either, so en results; de_AT falls back to
        // de, which is listed.
        Locale result = locale;
        if (!provider.supports(result)) {
            result = new Locale(locale.getLanguage());
            if (!provider.supports(result)) {
                result = new Locale("en");
            }
        }
        return result;
    }
}
