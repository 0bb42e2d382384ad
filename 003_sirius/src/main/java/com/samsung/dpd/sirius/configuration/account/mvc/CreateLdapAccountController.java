/*
 * Imports selected directory users as LDAP accounts from a configured LDAP server, running as a
 * progress-reporting job. run loads the server settings by id and hands LdapUtil an action that
 * reads defaultNamingContext from the root entry. The action then searches below that base once
 * per requested name, matching on the server's account attribute. Each hit becomes an Account
 * whose uri is the server url plus the account value, lower-cased, and it is saved only if that
 * uri is not already stored. Progress advances once per requested name, whether or not the name
 * was found.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.account.Account;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapAction;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.configuration.ldap.LdapUtil;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.springframework.beans.factory.annotation.Required;

public class CreateLdapAccountController extends AbstractProgressController {
    /**
     * Form-bound input: the id of the stored LDAP server settings and the account names to import.
     */
    public static class CreateLdapAccountCommand extends Command {
        Long ldapserverid;
        List<String> accounts;

        public Long getLdapserverid() {
            return ldapserverid;
        }

        public void setLdapserverid(Long ldapserverid) {
            this.ldapserverid = ldapserverid;
        }

        public List<String> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<String> accounts) {
            this.accounts = accounts;
        }
    }

    LdapInfoRepository ldapInfoRepository;
    AccountRepository accountRepository;

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @Required
    public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
        this.ldapInfoRepository = ldapInfoRepository;
    }

    // Escapes the characters that are special in an LDAP search filter value (RFC 4515)
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        // Each special character becomes a backslash and two hex digits, so "a*(b" turns into
        // "a\2a\28b" and a name cannot add wildcards or extra clauses; other characters are copied
        // unchanged.
        StringBuilder sb = new StringBuilder();
        for (char ch : value.toCharArray()) {
            switch (ch) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    @Override
    public Map<String, Object> run(Command obj, final int processId) {
        if (!(obj instanceof CreateLdapAccountCommand)) {
            throw new IllegalArgumentException(obj.getClass().getName());
        }
        final CreateLdapAccountCommand c = (CreateLdapAccountCommand) obj;
        // Settings for the chosen server, including its url and the attribute that holds account
        // names.
        final LdapInfo ldapInfo = ldapInfoRepository.getLdapInfo(c.getLdapserverid());
        LdapUtil.doAction(ldapInfo, new LdapAction<Object>() {
            public Object run(DirContext context) throws NamingException {
                SearchControls controls = new SearchControls();
                // A base-level search on the empty name reads the root entry, whose
                // defaultNamingContext gives the base for the user searches below.
                controls.setReturningAttributes(new String[]{"defaultNamingContext"});
                controls.setSearchScope(SearchControls.OBJECT_SCOPE);
                NamingEnumeration<SearchResult> results;
                results = context.search("", "objectClass=*", controls);
                // Counts the names processed; it is declared outside the result loop, so it keeps
                // counting if more than one root entry comes back.
                int progress = 0;
                while (results.hasMore()) {
                    SearchResult searchResult = results.next();
                    Attributes attributes = searchResult.getAttributes();
                    String searchBase = (String) attributes.get("defaultNamingContext").get();
                    SearchControls subCtrl = new SearchControls();
                    subCtrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
                    for (String account : c.getAccounts()) {
                        // Matches user entries that are not computers and whose account attribute
                        // equals the escaped name; with field uid and name jdoe the filter is
                        // (&(&(objectClass=user)(!(objectClass=computer)))(uid=jdoe)).
                        NamingEnumeration<SearchResult> results2 = context.search(searchBase,
                                MessageFormat.format("(&(&(objectClass=user)(!(objectClass=computer)))({0}={1}))",
                                        ldapInfo.getAccountField(), escapeFilterValue(account)), subCtrl);
                        // Only the first match is imported; any further entries for the same name
                        // are ignored.
                        if (results2.hasMore()) {
                            searchResult = results2.next();
                            Attributes accountAttributes = searchResult.getAttributes();
                            Attribute nameAttribute = accountAttributes.get("name");
                            Attribute emailAttribute = accountAttributes.get("mail");
                            Attribute accountAttribute = accountAttributes.get(ldapInfo.getAccountField());
                            // An entry without the account attribute is skipped, but progress
                            // still advances for it.
                            if (accountAttribute != null) {
                                String uri = ldapInfo.getUrl() + "/" + accountAttribute.get();
                                Account entity = new Account();
                                entity.setType("LDAP");
                                entity.setAccount((String)accountAttribute.get());
                                // Lower-casing makes uri lookups case-insensitive: a value "JDoe"
                                // is stored under the url plus "/jdoe".
                                entity.setUri(uri.toLowerCase());
                                if (emailAttribute != null) {
                                    entity.setEmail((String)emailAttribute.get());
                                }
                                if (nameAttribute != null) {
                                    entity.setName((String)nameAttribute.get());
                                }
                                if (accountRepository.getAccount(entity.getUri()) == null) {
                                    accountRepository.save(entity);
                                }
                            }
                        }
                        // With two names, progress goes to 0.5 and then 1.0.
                        setProgress(processId, (float)(++progress) / c.getAccounts().size());
                    }
                }
                return null;
            }
        });
        return null;
    }
}
