/*
 * Reports as JSON whether the SLP and mDNS passive discoveries are running, each as a boolean,
 * plus a success flag.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.discovery.PassiveDiscovery;
import com.samsung.dpd.sirius.discovery.PassiveDiscoveryManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetPassiveDiscoveriesController extends AbstractController {
    private PassiveDiscoveryManager passiveDiscoveryManager;

    @Required
    public void setPassiveDiscoveryManager(PassiveDiscoveryManager passiveDiscoveryManager) {
        this.passiveDiscoveryManager = passiveDiscoveryManager;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ModelAndView result = new ModelAndView(new BaseJsonView());

        // Only the STARTED status maps to true; every other status the manager returns is reported
        // as false.
        result.addObject("slp", passiveDiscoveryManager.getStatus(PassiveDiscovery.Type.SLP_DISCOVERY) == PassiveDiscovery.Status.STARTED);
        result.addObject("mdns", passiveDiscoveryManager.getStatus(PassiveDiscovery.Type.MDNS_DISCOVERY) == PassiveDiscovery.Status.STARTED);

        // Reached only after both statuses are read; an exception from the manager ends the
        // request before this line.
        result.addObject("success", true);
        return result;
    }
}
