/*
 * Runs LDAP operations against a directory described by an LdapInfo. Each call opens a fresh
 * context, runs one LdapAction on it and closes it again. doAction picks a simple bind or a
 * Kerberos (GSSAPI) bind from the LdapInfo. search builds on doAction to perform a paged subtree
 * search under the server's default naming context, feeding each entry to a callback. The Kerberos
 * path holds a single global lock for the whole call. Inside it, the path sets JVM-wide Kerberos
 * system properties, reloads the Kerberos configuration, logs in, and runs the action as the
 * logged-in subject.
 */
package com.samsung.dpd.sirius.configuration.ldap;

import java.io.IOException;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import sun.security.krb5.Config;
import sun.security.krb5.KrbException;

public class LdapUtil {

    private static final Logger logger = Logger.getLogger(LdapUtil.class.getName());
    /**
     * Lock shared by every Kerberos call. Realm and KDC are process-wide system properties, and
     * they must not change between the config refresh, the login and the action that uses them.
     */
    private static final Object syncObject = new Object();

    /**
     * Receives the entries found by search, one at a time. A NamingException thrown here stops the
     * search; search logs it and does not rethrow it.
     */
    public interface SearchResultCallback {
        void process(SearchResult inst) throws NamingException;
    }

    /**
     * Naming and I/O errors raised during the search itself are logged at WARNING and not
     * rethrown, so the caller only sees that the callback stopped being called. Errors while
     * opening or binding the connection still reach the caller from doAction as a
     * RuntimeException.
     */
    public static void search(LdapInfo ldapInfo, String filter, String[] requestedAttributes, final SearchResultCallback searchResultCallback) {
        final String fFilter = filter;
        final String[] fRequestedAttributes = requestedAttributes;
        doAction(ldapInfo, new LdapAction<Object>() {
            @Override
            public Object run(DirContext dc) throws NamingException {
                // Paged results need request and response controls, and only LdapContext offers
                // those.
                if (!(dc instanceof LdapContext)) {
                    throw new IllegalArgumentException(
                            "LdapContext should be provided to support paging"
                    );
                }
                LdapContext ctx = (LdapContext) dc;
                try {
                    // Reads the root DSE: an empty name, base-object scope and a match-all filter,
                    // asking only for defaultNamingContext. That attribute is the DN under which
                    // the real search starts.
                    SearchControls controls = new SearchControls();
                    controls.setReturningAttributes(new String[]{"defaultNamingContext"});
                    controls.setSearchScope(SearchControls.OBJECT_SCOPE);
                    NamingEnumeration result = ctx.search("", "objectClass=*", controls);
                    while (result.hasMore()) {
                        SearchResult instance = (SearchResult) result.next();
                        Attributes attributes = instance.getAttributes();
                        String baseDC = (String) attributes.get("defaultNamingContext").get();
                        SearchControls searchControls = new SearchControls();
                        searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                        searchControls.setReturningAttributes(fRequestedAttributes);
                        // Page size is 100 and the control is marked critical, so a server that
                        // cannot page rejects the search instead of returning an unpaged result.
                        ctx.setRequestControls(
                                new Control[]{
                                        new PagedResultsControl(100, true)
                                });

                        // With no cookie, the request asks for the first page.
                        byte[] cookie = null;
                        do {
                            NamingEnumeration subRes = ctx.search(baseDC, fFilter, searchControls);
                            while (subRes.hasMore()) {
                                SearchResult subInstance = (SearchResult) subRes.next();
                                searchResultCallback.process(subInstance);
                            }
                            // Response controls are read after the page's enumeration has been
                            // fully consumed. The server's cookie is null once no pages remain,
                            // which ends the loop.
                            Control[] ctrls = ctx.getResponseControls();
                            if (ctrls != null) {
                                for (Control ctrl : ctrls) {
                                    if (ctrl instanceof PagedResultsResponseControl) {
                                        PagedResultsResponseControl prrc =
                                                (PagedResultsResponseControl) ctrl;
                                        cookie = prrc.getCookie();
                                        break;
                                    }
                                }
                            }
                            // Sends the cookie back so the server resumes after the last page. For
                            // example, 250 matches come back as pages of 100, 100 and 50, and the
                            // loop stops after the third.
                            ctx.setRequestControls(new Control[]{
                                    new PagedResultsControl(100, cookie, true)
                            });
                        } while (cookie != null);
                        // Removes the paging control so that later operations on this context are
                        // not paged.
                        ctx.setRequestControls(null);
                    }
                } catch (NamingException e) {
                    logger.log(Level.WARNING, "LDAP Exception", e);
                } catch (IOException e) {
                    logger.log(Level.WARNING, "LDAP Exception", e);
                }
                return null;
            }
        });
    }

    /**
     * Kerberos is used when the record requires it, passing realm and KDC as well; otherwise the
     * login and password are sent in a simple bind.
     */
    public static <T> T doAction(LdapInfo ldapInfo, LdapAction<T> ldapAction) {
        if (ldapInfo.isRequireKerberos()) {
            return doActionKeberosAuth(ldapInfo.getUrl(), ldapInfo.getLogin(), ldapInfo.getPassword(), ldapInfo.getRealm(), ldapInfo.getKdc(), ldapAction);
        } else {
            return doActionSimpleAuth(ldapInfo.getUrl(), ldapInfo.getLogin(), ldapInfo.getPassword(), ldapAction);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T doActionSimpleAuth(String url, String login, String password, LdapAction<T> ldapAction) {
        // Uses the JDK's built-in LDAP provider with a simple bind, in which login is the bind
        // principal and password the credential. Referrals returned by the server are followed
        // automatically.
        Hashtable props = new Hashtable();
        props.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        props.put(javax.naming.Context.PROVIDER_URL, url);
        props.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
        props.put(javax.naming.Context.REFERRAL, "follow");
        props.put(javax.naming.Context.SECURITY_PRINCIPAL, login);
        props.put(javax.naming.Context.SECURITY_CREDENTIALS, password);
        LdapContext ctx = null;
        try {
            // Creating the context performs the bind. A NamingException from the bind or from the
            // action becomes an unchecked RuntimeException. The context is always closed, and
            // errors while closing are ignored.
            ctx = new InitialLdapContext(props, null);
            return ldapAction.run(ctx);
        } catch (NamingException e) {
            throw new RuntimeException(e);
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException ex) {
                }
            }
        }
    }

    public static <T> T doActionKeberosAuth(final String url, final String login, final String password, final String realm, final String kdc, final LdapAction<T> ldapAction) {
        synchronized (syncObject) {
            // The realm is upper-cased, so "corp.local" becomes "CORP.LOCAL". Both values are
            // system properties and therefore affect the whole JVM, which is why this block is
            // synchronized.
            System.getProperties().put("java.security.krb5.realm", realm.toUpperCase());
            System.getProperties().put("java.security.krb5.kdc", kdc);
            try {
                // Reloads the Kerberos configuration so this login uses the realm and KDC just set
                // rather than previously cached values. A failure to reload becomes a
                // RuntimeException.
                Config.refresh();
            } catch (KrbException e) {
                throw new RuntimeException(e);
            }
            try {
                Subject subject = new Subject();
                LoginContext loginContext = new LoginContext("Ldap",
                        subject,
                        new CallbackHandler() {
                            @Override
                            public void handle(Callback[] callbacks)
                                    throws IOException, UnsupportedCallbackException {
                                // Informational text callbacks are skipped. Name and password
                                // callbacks are answered from the arguments, and any other
                                // callback type aborts the login.
                                for (Callback cb : callbacks) {
                                    if (cb instanceof TextOutputCallback) {
                                        continue;
                                    }
                                    if (cb instanceof NameCallback) {
                                        // Try first \ and then /
                                        int indx = login.indexOf('\\');
                                        if (indx == -1) {
                                            indx = login.indexOf('/');
                                        }
                                        String user = (indx != -1) ? login.substring(indx + 1) : login;
                                        ((NameCallback) cb).setName(user);
                                    } else if (cb instanceof PasswordCallback) {
                                        ((PasswordCallback) cb).setPassword(password.toCharArray());
                                    } else {
                                        throw new UnsupportedCallbackException
                                                (cb, "Unrecognized Callback");
                                    }
                                }
                            }
                        },
                        new Configuration() {
                            @Override
                            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                                // Ignores the requested entry name and always returns one required
                                // Krb5LoginModule with no options. The module therefore obtains
                                // the user name and password through the callback handler above.
                                String moduleName = "com.sun.security.auth.module.Krb5LoginModule";

                                AppConfigurationEntry.LoginModuleControlFlag flag =
                                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;

                                java.util.Map<String, String> options = new HashMap<String, String>();
                                return new AppConfigurationEntry[]{
                                        new AppConfigurationEntry(moduleName, flag, options)
                                };
                            }
                        }
                );
                // A failed login throws LoginException, which is rethrown as a RuntimeException.
                loginContext.login();
                // The bind runs as the logged-in subject, and the GSSAPI mechanism takes its
                // Kerberos credentials from that subject. That is why no principal or password is
                // put into the environment below.
                return Subject.doAs(
                        loginContext.getSubject(),
                        new PrivilegedAction<T>() {
                            public T run() {
                                Hashtable props = new Hashtable();
                                props.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
                                props.put(javax.naming.Context.PROVIDER_URL, url);
                                props.put(javax.naming.Context.SECURITY_AUTHENTICATION, "GSSAPI");

                                LdapContext ctx = null;
                                try {
                                    ctx = new InitialLdapContext(props, null);
                                    return ldapAction.run(ctx);
                                } catch (NamingException e) {
                                    throw new RuntimeException(e);
                                } finally {
                                    if (ctx != null) {
                                        try {
                                            ctx.close();
                                        } catch (NamingException ex) {
                                        }
                                    }
                                }
                            }
                        }
                );
            } catch (LoginException e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Private constructor: the class only exposes static helpers and is never instantiated.
     */
    private LdapUtil() {
    }
}
