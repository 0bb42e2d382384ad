/*
 * Applies HTTP settings to the HttpService found in the OSGi service registry and installs the
 * callbacks that turn a signed-in user into an account uri. afterPropertiesSet runs once at start
 * with the stored HttpSettings and sets only sign-in. configureService takes new settings and also
 * sets ports, certificate and HTTPS mode. Both borrow the service for the call, release it in a
 * finally block, and end with advertise, which reads the mode and ports back from the service.
 * Each callback checks AccountRepository through a lower-cased uri and yields null for a user with
 * no account.
 */
package com.samsung.dpd.sirius.configuration.http;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapAction;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapUtil;
import com.samsung.dpd.sirius.http.HttpService;
import com.samsung.dpd.sirius.http.UserAuthenticator;
import com.samsung.dpd.sirius.http.UserAuthorization;
import com.samsung.dpd.sirius.http.UserInfo;
import com.samsung.dpd.sirius.http.UsersStorage;
import com.samsung.dpd.sirius.syncthrudiscovery.SyncThruAgent;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.codec.binary.Base64;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.beans.factory.InitializingBean;

/**
 * Configures the web server from the HTTP settings: ports, HTTPS with the configured certificate, and the sign-in of
 * every web application through the core's accounts (over LDAP: a bind as the user's entry, found by the server's
 * account field). At start the stored sign-in mode is applied (the web server keeps its ports and certificate
 * itself). At start and on each change this server's address is advertised to the other SyncThru servers over SLP.
 */
public class ConfigurationManager implements InitializingBean {

    private static final Logger logger = Logger.getLogger(ConfigurationManager.class.getName());

    /** all web applications of the program */
    private static final String URL = "/";

    private final BundleContext bundleContext;
    private final PropertiesRepository propertiesRepository;
    private final AccountRepository accountRepository;
    private final LdapInfoRepository ldapInfoRepository;
    private final SyncThruAgent syncThruAgent;

    public ConfigurationManager(BundleContext bundleContext, PropertiesRepository propertiesRepository,
            AccountRepository accountRepository, LdapInfoRepository ldapInfoRepository, SyncThruAgent syncThruAgent) {
        this.bundleContext = bundleContext;
        this.propertiesRepository = propertiesRepository;
        this.accountRepository = accountRepository;
        this.ldapInfoRepository = ldapInfoRepository;
        this.syncThruAgent = syncThruAgent;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // The bean starts with the field defaults of HttpSettings, such as digest sign-in;
        // loadBean fills it from the stored properties.
        HttpSettings settings = new HttpSettings();
        propertiesRepository.loadBean(settings);
        // Released in the finally block, so no service reference is held between calls.
        ServiceReference reference = bundleContext.getServiceReference(HttpService.class.getName());
        try {
            HttpService httpService = (HttpService) bundleContext.getService(reference);
            configureAuthentication(httpService, settings);
            advertise(httpService);
        } finally {
            bundleContext.ungetService(reference);
        }
    }

    public void configureService(HttpSettings settings, HttpCertificateSettings certificateSettings) {
        ServiceReference reference = bundleContext.getServiceReference(HttpService.class.getName());
        try {
            HttpService httpService = (HttpService) bundleContext.getService(reference);
            httpService.setHttpPort(settings.getHttpPort());
            httpService.setHttpsPort(settings.getHttpsPort());
            // Only CONFIGURED installs a certificate; REQUESTED has just a pending private key, so
            // like NO_CONFIGURED it removes the installed one.
            if (certificateSettings.getCertificateState() == HttpCertificateSettings.CertificateState.CONFIGURED) {
                // The stored base64 PKCS#12 store comes from HttpCertificateFactory, which
                // protects it with this same STORE_PASSWORD.
                httpService.setCertificate(new ByteArrayInputStream(Base64.decodeBase64(
                        certificateSettings.getCertificate().getBytes())), HttpCertificateFactory.STORE_PASSWORD);
            } else {
                httpService.deleteCertificate();
            }
            // Set before advertise, which reads the mode back to choose the scheme and port.
            httpService.setSecurityMode(settings.getEnableSsl());
            configureAuthentication(httpService, settings);
            advertise(httpService);
        } finally {
            bundleContext.ungetService(reference);
        }
    }

    /** the web address of this server over SLP: HTTPS when it is on, by the address of this host */
    private void advertise(HttpService httpService) {
        boolean https = httpService.getSecurityMode();
        try {
            syncThruAgent.start(https ? "https://" : "http://", InetAddress.getLocalHost().getHostAddress(),
                    https ? httpService.getHttpsPort() : httpService.getHttpPort());
        } catch (UnknownHostException | RuntimeException e) {
            logger.log(Level.WARNING, "This server is not advertised over SLP", e);
        }
    }

    private void configureAuthentication(HttpService httpService, final HttpSettings settings) {
        logger.info("Sign-in: " + settings.getAuthenticationType());
        // The match is exact, so any other value, including null or "NTLM", falls through to
        // digest sign-in.
        if ("ntlm".equals(settings.getAuthenticationType())) {
            httpService.setNtlmAuthentication(URL, settings.getDomainName(), settings.getDomainServerName(),
                    new UserAuthorization() {
                        @Override
                        public String authorize(String domain, String username) {
                            return existingAccount("domain://" + domain + "/" + username);
                        }
                    });
        } else if ("basic".equals(settings.getAuthenticationType())) {
            httpService.setHttpBasicAuthentication(URL, new UserAuthenticator() {
                @Override
                public String authenticate(String realm, String login, String password) {
                    // The LDAP server is read on every sign-in attempt, so edits to it apply
                    // without reconfiguring; its id is stored as a string and parsed here.
                    LdapInfo ldapInfo = ldapInfoRepository.getLdapInfo(Long.parseLong(settings.getLdapServerId()));
                    // The action does no work and its result is ignored; only opening the
                    // connection with the user's credentials matters.
                    LdapAction<Object> signIn = new LdapAction<Object>() {
                        @Override
                        public Object run(DirContext context) throws NamingException {
                            return null;
                        }
                    };
                    try {
                        // Kerberos sign-in passes the typed login with the realm and KDC, while a
                        // simple bind needs the entry's full name, which entryName finds first.
                        if (ldapInfo.isRequireKerberos()) {
                            LdapUtil.doActionKeberosAuth(ldapInfo.getUrl(), login, password, ldapInfo.getRealm(),
                                    ldapInfo.getKdc(), signIn);
                        } else {
                            // entryName contacts the server before the bind, so a RuntimeException
                            // from the search lands in the same catch as one from the bind.
                            LdapUtil.doActionSimpleAuth(ldapInfo.getUrl(), entryName(ldapInfo, login), password,
                                    signIn);
                        }
                    } catch (RuntimeException e) {
                        logger.log(Level.FINE, "LDAP sign-in of " + login + " refused", e);
                        return null;
                    }
                    return existingAccount(ldapInfo.getUrl() + "/" + login);
                }
            });
        } else {
            httpService.setHttpDigestAuthentication(URL, new UsersStorage() {
                @Override
                public UserInfo getUser(String login) {
                    Account account = accountRepository.getAccount("local://" + login.toLowerCase());
                    // UserInfo pairs the account's uri with its stored password for the digest
                    // check; an unknown login gives null.
                    return account == null ? null : new UserInfo(account.getUri(), account.getPassword());
                }
            });
        }
    }

    /**
     * @return the name of the user entry whose account field holds that login, searched as the accounts page searches,
     *         with the server's own login
     */
    private static String entryName(final LdapInfo ldapInfo, final String login) {
        return LdapUtil.doAction(ldapInfo, new LdapAction<String>() {
            @Override
            public String run(DirContext context) throws NamingException {
                SearchControls controls = new SearchControls();
                // The first search reads defaultNamingContext from the root entry (empty name,
                // object scope), giving the base under which users are searched.
                controls.setReturningAttributes(new String[] {"defaultNamingContext"});
                controls.setSearchScope(SearchControls.OBJECT_SCOPE);
                String base = (String) context.search("", "objectClass=*", controls).next().getAttributes()
                        .get("defaultNamingContext").get();
                controls = new SearchControls();
                controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                controls.setReturningAttributes(new String[0]);
                // Matches users that are not computers and whose account field equals the login;
                // the login goes in as argument {0}, which JNDI escapes, so with field
                // sAMAccountName and login jdoe the last term is (sAMAccountName=jdoe).
                NamingEnumeration<SearchResult> users = context.search(base,
                        "(&(&(objectClass=user)(!(objectClass=computer)))(" + ldapInfo.getAccountField() + "={0}))",
                        new Object[] {login}, controls);
                // With no match a NamingException is thrown from the action.
                if (!users.hasMore()) {
                    throw new NamingException("No user " + login);
                }
                // With several matches the first one returned is used; its full name is the bind
                // name.
                return users.next().getNameInNamespace();
            }
        });
    }

    /** @return the uri if it is the uri of an account, else null */
    private String existingAccount(String uri) {
        // The key is lower-cased; the account's own uri is returned, not the key.
        Account account = accountRepository.getAccount(uri.toLowerCase());
        return account == null ? null : account.getUri();
    }
}
