/*
 * Lists the LDAP servers that match the command's search text, sort field and direction, and
 * returns them as JSON under "data" with success true. Before serialization, each non-empty
 * password is replaced by a fixed asterisk string, so stored passwords are not sent to the client.
 */
package com.samsung.dpd.sirius.configuration.ldap.mvc;

import com.samsung.dpd.sirius.configuration.ldap.LdapInfo;
import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetLdapServersController extends AbstractCommandController {

    LdapInfoRepository ldapInfoRepository;

    @Required
    public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
        this.ldapInfoRepository = ldapInfoRepository;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object o, BindException errors) throws Exception {
        GetLdapServersCommand command = (GetLdapServersCommand) o;

        List<LdapInfo> ldapInfos = ldapInfoRepository.getLdapInfos(command.getSearch(), command.getSort(), command.getDir());

        // Masking writes into the objects the repository returned. Null or empty passwords are
        // left as they are, so the client can tell whether a password is set.
        for (LdapInfo ldapInfo : ldapInfos) {
            String password = ldapInfo.getPassword();
            if (password != null && password.length() > 0)
                ldapInfo.setPassword("*******");
        }

        BaseJsonView view = new BaseJsonView();
        ModelAndView modelAndView = new ModelAndView(view);
        modelAndView.addObject("success", true);
        modelAndView.addObject("data", ldapInfos);

        return modelAndView;
    }
}
