/*
 * Lists the users of one domain for a view: the bound command supplies the domain name,
 * SystemSecurity looks up its users through the injected OSGi bundle context, and the list goes to
 * the "accounts/getdomainaccounts" view together with its size.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.account.SystemSecurity;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetDomainAccountsController extends AbstractCommandController {

    /**
     * Must be set before the first request, because handle passes it straight to
     * SystemSecurity.getUsers.
     */
    BundleContext bundleContext;

    @Required
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object comm, BindException bindexception) throws Exception {
        GetDomainAccountsCommand command = (GetDomainAccountsCommand)comm;
        List accounts = SystemSecurity.getUsers(command.getDomainName(), bundleContext);
        ModelAndView modelAndView = new ModelAndView("accounts/getdomainaccounts");
        // The count is the size of the same list that is added next, so the two model entries
        // always agree.
        modelAndView.addObject("accountsCount", accounts.size());
        modelAndView.addObject("accounts", accounts);
        return modelAndView;
    }
}
