/*
 * Returns a JSON response with success set to true and currentDomain holding the domain that
 * SystemSecurity reports through the injected bundle context.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

import com.samsung.dpd.sirius.configuration.account.SystemSecurity;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetCurrentDomainController extends AbstractController {
    BundleContext bundleContext;

    @Required
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ModelAndView view = new ModelAndView(new BaseJsonView());
        // success is fixed at true; an exception from getDomain propagates instead of producing a
        // false flag.
        view.addObject("success", true);
        view.addObject("currentDomain", SystemSecurity.getDomain(bundleContext));
        return view;
    }
}
