/*
 * Tests submitted LDAP settings by connecting through LdapUtil.doAction and running two searches.
 * The first reads the root entry's defaultNamingContext. The second runs a subtree search for
 * computer objects under that context. Any exception turns into one warning-level
 * CommandHandlingException (code 16002) for wrong server settings, whether it comes from
 * connecting, from either search or from a missing attribute. On success the controller's standard
 * result is produced, and nothing is stored.
 */
package com.samsung.dpd.sirius.configuration.ldap.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.ldap.LdapAction;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapUtil;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class CheckLdapServerController extends ErrorHandlingCommandController {

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        LdapInfo ldapInfo = (LdapInfo) command;
        try {
            LdapUtil.doAction(ldapInfo, new LdapAction<Object>() {
                public Object run(DirContext ctx) throws NamingException {
                    SearchControls controls = new SearchControls();
                    // An empty base name with OBJECT_SCOPE returns only the root entry, and only
                    // this one attribute is requested from it.
                    controls.setReturningAttributes(new String[]{"defaultNamingContext"});
                    controls.setSearchScope(SearchControls.OBJECT_SCOPE);
                    NamingEnumeration namingEnum = ctx.search("", "objectClass=*", controls);
                    while (namingEnum.hasMore()) {
                        SearchResult sr = (SearchResult) namingEnum.next();
                        Attributes attrs = sr.getAttributes();
                        // If the server does not supply defaultNamingContext, attr is null and
                        // attr.get() throws a NullPointerException, which the outer catch reports
                        // as wrong settings.
                        Attribute attr = attrs.get("defaultNamingContext");
                        String dc = (String) attr.get();

                        // Probe the directory with a computer search; any failure means bad settings
                        SearchControls computersSearchControls = new SearchControls();
                        computersSearchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                        NamingEnumeration resultsEnum = ctx.search(dc, "(objectClass=computer)", computersSearchControls);
                        // hasMore is called only to make the search reach the server so that its
                        // errors surface here; the results themselves are discarded.
                        resultsEnum.hasMore();

                    }
                    // The action's return value is not used by the caller.
                    return null;
                }
            });
        } catch (Exception e) {
            // The caught exception is not attached; the client only receives the generic message
            // key.
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 16002L, I18NKeys.CORE_SETTINGS_LDAP_WRONG_SERVER_SETTINGS, new Object[0]);
        }

    }
}
