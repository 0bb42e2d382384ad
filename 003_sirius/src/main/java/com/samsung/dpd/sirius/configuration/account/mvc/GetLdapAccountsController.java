/*
 * Searches a configured LDAP directory for user accounts that match a search text and returns them
 * to the "accounts/getldapaccounts" view. handle looks up the server settings by the command's id.
 * Inside an LdapUtil action it reads the root entry's default naming context and runs a subtree
 * search under each context it gets back. Each hit that carries the configured account attribute
 * becomes an LDAP-typed Account with a lowercased URI. Directory errors are logged and turned into
 * a warning HTTPError in the model, and any accounts collected before the failure are still
 * returned.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.ldap.LdapAction;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapUtil;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.HTTPError;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetLdapAccountsController extends AbstractCommandController {

    /**
     * Supplies the per-server settings used below: the URL, the attribute that holds the account
     * name and, through LdapUtil, the connection; must be injected before use.
     */
    LdapInfoRepository ldapInfoRepository;

    private static final Logger logger = Logger.getLogger(GetLdapAccountsController.class.getName());

    @Required
    public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
        this.ldapInfoRepository = ldapInfoRepository;
    }

    // Escapes characters that would change the structure of an LDAP search filter; '*' is kept for wildcard searches
    private static String escapeFilterValue(String value) {
        // Each listed character becomes a backslash and its two hex digits, so the text a(b)\c
        // becomes a\28b\29\5c, while jo* passes through unchanged and still matches every value
        // starting with jo.
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\0':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object comm, BindException bindexception) throws Exception {
        final GetLdapAccountsCommand command = (GetLdapAccountsCommand)comm;

        // The id comes straight from the bound command, and the LdapInfo found here is read both
        // outside and inside the anonymous action.
        final LdapInfo ldapInfo = ldapInfoRepository.getLdapInfo(command.getLdapserverid());
        // Filled inside the anonymous action, which is why it is final; because it is built up in
        // place, entries added before an exception stay in it and still reach the view.
        final List<Account> accounts = new ArrayList<Account>();

        ModelAndView modelAndView = new ModelAndView("accounts/getldapaccounts");

        // An empty search text skips the directory entirely, so the view gets an empty list and a
        // count of 0 and LdapUtil is never called.
        if (!command.getLdapsearchstring().isEmpty()) {
            try {
                LdapUtil.doAction(ldapInfo, new LdapAction<Object>() {
                    @Override
                    public Object run(DirContext dirContext) throws NamingException {
                        // Matches entries of class user that are not computers and whose
                        // configured account attribute or name equals the search text; {0} appears
                        // twice, so MessageFormat puts the same escaped text in both places.
                        String filter = "(&(&(objectClass=user)(!(objectClass=computer)))(|(" + ldapInfo.getAccountField() + "={0})(name={0})))";

                        // This first search reads defaultNamingContext from the root entry (empty
                        // name, object scope, any objectClass), which gives the base under which
                        // the accounts are searched.
                        SearchControls controls = new SearchControls();
                        controls.setReturningAttributes(new String[]{"defaultNamingContext"});
                        controls.setSearchScope(SearchControls.OBJECT_SCOPE);
                        NamingEnumeration<SearchResult> namingEnumeration = dirContext.search("", "objectClass=*", controls);
                        while(namingEnumeration.hasMore()) {
                            SearchResult searchResult = namingEnumeration.next();
                            // The attribute value, read as a String, becomes the base of the
                            // subtree search that follows.
                            String contextName = (String)searchResult.getAttributes().get("defaultNamingContext").get();
                            SearchControls subtreeControls = new SearchControls();
                            subtreeControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                            // The search text is escaped before formatting, so parentheses or
                            // backslashes typed by the user stay part of the value instead of
                            // changing the filter's structure.
                            NamingEnumeration<SearchResult> accountEnumeration = dirContext.search(contextName, MessageFormat.format(filter, escapeFilterValue(command.getLdapsearchstring())), subtreeControls);
                            // Ids are local to one naming context's results, numbered 0, 1, 2 in
                            // result order, and restart at 0 for each context the root search
                            // returns.
                            long id = 0;
                            while(accountEnumeration.hasMore()) {
                                SearchResult accountResult = accountEnumeration.next();

                                Attribute nameAttr = accountResult.getAttributes().get("name");
                                Attribute emailAttr = accountResult.getAttributes().get("mail");
                                Attribute accountAttr = accountResult.getAttributes().get(ldapInfo.getAccountField());
                                // Entries without the account attribute are skipped, so they
                                // neither appear in the list nor use up an id.
                                if (accountAttr != null) {
                                    // The URI is the server URL, a slash and the account value,
                                    // and the whole string is lowercased later, so a URL U and
                                    // account A become the lowercase form of U/A.
                                    String uri = ldapInfo.getUrl() + "/" + accountAttr.get();
                                    Account account = new Account();
                                    account.setId(id++);
                                    account.setType("LDAP");
                                    account.setAccount((String) accountAttr.get());
                                    account.setUri(uri.toLowerCase());
                                    // mail and name are optional, and when either is missing its
                                    // setter is simply not called.
                                    if (emailAttr != null) {
                                        account.setEmail((String) emailAttr.get());
                                    }
                                    if (nameAttr != null) {
                                        account.setName((String) nameAttr.get());
                                    }
                                    accounts.add(account);
                                }
                            }
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                // Any exception from the LDAP action ends up here, and the request still returns
                // the normal view rather than failing.
                logger.log(Level.WARNING, "Error occurder during LDAP communication", e);
                final Map<String, String> messages = (Map<String, String>)request.getAttribute("i18nMessages");
                HTTPError error;
                // Only the exception's cause is examined: when its class is exactly
                // PartialResultException (not a subclass), the warning is 16003 with the
                // partial-result message, and any other cause gives 16002 with the
                // wrong-server-settings message. Message texts come from the request attribute
                // i18nMessages, keyed by the I18NKeys names.
                if (PartialResultException.class.equals(e.getCause().getClass())) {
                    error = new HTTPError(16003L, CommandHandlingException.SeverityLevel.WARNING, messages.get(I18NKeys.CORE_SETTINGS_LDAP_PARTIAL_RESULT.toString()));
                } else {
                    error = new HTTPError(16002L, CommandHandlingException.SeverityLevel.WARNING, messages.get(I18NKeys.CORE_SETTINGS_LDAP_WRONG_SERVER_SETTINGS.toString()));
                }
                modelAndView.addObject("errors", error);
            }
        }

        // Added after the try, so the count and the list reach the view in every case: empty,
        // complete, or cut short by an error.
        modelAndView.addObject("accountsCount", accounts.size());
        modelAndView.addObject("accounts", accounts);

        return modelAndView;
    }
}
