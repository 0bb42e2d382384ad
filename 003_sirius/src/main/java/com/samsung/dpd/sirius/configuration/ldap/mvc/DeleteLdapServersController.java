/*
 * Deletes the LDAP server entries listed in a DeleteLdapServersCommand through the injected
 * repository and returns the controller's standard result.
 */
package com.samsung.dpd.sirius.configuration.ldap.mvc;

import com.samsung.dpd.sirius.configuration.ldap.LdapInfoRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class DeleteLdapServersController extends ErrorHandlingCommandController {

    LdapInfoRepository ldapInfoRepository;

    @Required
    public void setLdapInfoRepository(LdapInfoRepository ldapInfoRepository) {
        this.ldapInfoRepository = ldapInfoRepository;
    }

    protected void doInErrorHandlerWithStandardResult(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object object, BindException errors) throws Exception {
        DeleteLdapServersCommand command = (DeleteLdapServersCommand) object;

        // An empty list skips the repository call entirely; a null list throws a
        // NullPointerException here.
        if (command.getServers().size() > 0)
            ldapInfoRepository.delete(command.getServers());
    }
}
