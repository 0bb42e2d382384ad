/*
 * Switches the SLP and mDNS passive discoveries on or off through the PassiveDiscoveryManager,
 * using a bound SetPassiveDiscoveriesCommand, then answers with a JSON success flag. Every request
 * sets both types: each one whose flag is true is started, and each one whose flag is false is
 * stopped.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.discovery.PassiveDiscovery;
import com.samsung.dpd.sirius.discovery.PassiveDiscoveryManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class SetPassiveDiscoveriesController extends ErrorHandlingCommandController {

    private PassiveDiscoveryManager passiveDiscoveryManager;

    @Required
    public void setPassiveDiscoveryManager(PassiveDiscoveryManager passiveDiscoveryManager) {
        this.passiveDiscoveryManager = passiveDiscoveryManager;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response,
                                            Object command, BindException errors) throws Exception {

        SetPassiveDiscoveriesCommand inputcommand = (SetPassiveDiscoveriesCommand)command;

        // An omitted flag keeps its false default and so stops that discovery; SLP is handled
        // before mDNS.
        if (inputcommand.isSlp()) {
            this.passiveDiscoveryManager.startDiscovery(PassiveDiscovery.Type.SLP_DISCOVERY);
        } else {
            this.passiveDiscoveryManager.stopDiscovery(PassiveDiscovery.Type.SLP_DISCOVERY);
        }
        if (inputcommand.isMdns()) {
            this.passiveDiscoveryManager.startDiscovery(PassiveDiscovery.Type.MDNS_DISCOVERY);
        } else {
            this.passiveDiscoveryManager.stopDiscovery(PassiveDiscovery.Type.MDNS_DISCOVERY);
        }

        // Success is reported once both manager calls return; an exception from the manager leaves
        // before this line.
        return new ModelAndView(new BaseJsonView(), "success", true);
    }
}
