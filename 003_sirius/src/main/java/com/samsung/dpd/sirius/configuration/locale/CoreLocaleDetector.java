/*
 * Supplies per-account locale settings to the HTTP service. After Spring sets it up,
 * afterPropertiesSet takes the HttpService from the OSGi registry and registers this object as its
 * locale detector; destroy clears that registration. detectLocaleProperties loads the account by
 * name and fills a UserProfile from that account's stored properties. It then builds
 * LocaleProperties from the profile's language and first day of week. A null name or an unknown
 * account yields null.
 */
package com.samsung.dpd.sirius.configuration.locale;

import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountPropertiesRepository;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.http.HttpService;
import com.samsung.dpd.sirius.http.LocaleDetector;
import com.samsung.dpd.sirius.http.LocaleProperties;
import com.samsung.dpd.sirius.userprofile.UserProfile;

import java.util.Locale;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class CoreLocaleDetector implements LocaleDetector, InitializingBean, DisposableBean {

    private AccountRepository accountRepository;
    private AccountPropertiesRepository accountPropertiesRepository;
    private BundleContext bundleContext;

    public CoreLocaleDetector(AccountRepository accountRepository, AccountPropertiesRepository accountPropertiesRepository, BundleContext bundleContext) {
        this.accountRepository = accountRepository;
        this.accountPropertiesRepository = accountPropertiesRepository;
        this.bundleContext = bundleContext;
    }

    public LocaleProperties detectLocaleProperties(String accountName) {
        if (accountName == null)
            return null;

        // The caller's context class loader is saved and swapped for this class's loader while the
        // repositories run. It is restored in finally, even on the early null return or on an
        // exception.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

            Account account = accountRepository.getAccount(accountName);
            if (account == null)
                return null;
            UserProfile userProfile = new UserProfile();
            accountPropertiesRepository.loadBean(account.getId(), userProfile);
            // Only a language is passed, so for example "de" gives a locale with no country; a
            // null language makes the Locale constructor throw a NullPointerException.
            return new LocaleProperties(new Locale(userProfile.getLanguage()), userProfile.getFirstDayOfWeek());
        } finally {
            Thread.currentThread().setContextClassLoader(classLoader);

        }
    }

    public void afterPropertiesSet() throws Exception {
        // The service is looked up, used once and released with ungetService, so no reference is
        // held between calls.
        ServiceReference serviceRef = bundleContext.getServiceReference(HttpService.class.getName());
        HttpService httpService = (HttpService) bundleContext.getService(serviceRef);

        httpService.setLocaleDetector(this);

        bundleContext.ungetService(serviceRef);
    }

    public void destroy() throws Exception {
        ServiceReference serviceRef = bundleContext.getServiceReference(HttpService.class.getName());
        HttpService httpService = (HttpService) bundleContext.getService(serviceRef);

        // Setting null removes this detector from the HTTP service on shutdown.
        httpService.setLocaleDetector(null);

        bundleContext.ungetService(serviceRef);

    }
}
