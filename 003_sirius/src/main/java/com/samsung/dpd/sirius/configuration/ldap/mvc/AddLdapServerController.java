/*
 * Saves an LDAP server definition posted as an LdapInfo command and answers with JSON holding
 * success and the server id. A command with a null id inserts a new record. A command with an id
 * copies the submitted fields onto the stored record. Names must be unique: a new server whose
 * name is already stored, or an edit that takes a name held by another id, is rejected with a
 * warning-level CommandHandlingException (code 16001). The repository must be injected before
 * requests are handled.
 */
package com.samsung.dpd.sirius.configuration.ldap.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class AddLdapServerController extends ErrorHandlingCommandController {

    /**
     * Used for name and id lookups and for persisting; set through the required setter.
     */
    LdapInfoRepository ldapInfoRepository;

    @Required
    public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
        this.ldapInfoRepository = ldapInfoRepository;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {

        LdapInfo ldapInfo = (LdapInfo) command;
        // A null id marks a new server; otherwise the command edits an existing record.
        if (ldapInfo.getId() == null) {
            LdapInfo ldapInfoTempl = ldapInfoRepository.getLdapInfo(ldapInfo.getName());
            if (ldapInfoTempl == null) {
                ldapInfoRepository.save(ldapInfo);
            } else
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 16001L, I18NKeys.CORE_SETTINGS_LDAP_SERVER_ALREADY_EXISTS, new Object[]{ldapInfo.getName()});
        } else {
            // The lookup by name comes first so that a rename onto another server's name is
            // caught. If no server holds the name, the record is fetched by id instead. Example:
            // renaming id 5 to "corp" while id 7 is "corp" throws; if id 5 already is "corp", the
            // name lookup returns it and the update goes ahead.
            LdapInfo ldapInfoTempl = ldapInfoRepository.getLdapInfo(ldapInfo.getName());
            if (ldapInfoTempl == null)
                ldapInfoTempl = ldapInfoRepository.getLdapInfo(ldapInfo.getId());
            else if (!ldapInfoTempl.getId().equals(ldapInfo.getId()))
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 16001L, I18NKeys.CORE_SETTINGS_LDAP_SERVER_ALREADY_EXISTS, new Object[]{ldapInfo.getName()});

            // Fields are copied onto the loaded record rather than saving the command itself, so
            // any field not listed here keeps its stored value.
            ldapInfoTempl.setName(ldapInfo.getName());
            ldapInfoTempl.setPort(ldapInfo.getPort());
            ldapInfoTempl.setLogin(ldapInfo.getLogin());
            ldapInfoTempl.setRequireKerberos(ldapInfo.isRequireKerberos());
            ldapInfoTempl.setRealm(ldapInfo.getRealm());
            ldapInfoTempl.setKdc(ldapInfo.getKdc());
            ldapInfoTempl.setAccountField(ldapInfo.getAccountField());

            // Unless the client flags the password as changed, the stored password is kept.
            if (ldapInfo.isPasswordChanged())
                ldapInfoTempl.setPassword(ldapInfo.getPassword());

            ldapInfoRepository.save(ldapInfoTempl);
        }

        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        modelAndView.addObject("success", true);
        // The id is read from the submitted command; on an edit it equals the id of the updated
        // record.
        modelAndView.addObject("ldapServerId", ldapInfo.getId());

        return modelAndView;
    }
}
