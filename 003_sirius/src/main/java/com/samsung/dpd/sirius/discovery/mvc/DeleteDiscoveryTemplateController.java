/*
 * Deletes the stored discovery template whose id the bound command carries. The command type is
 * the one also used to fetch a template. The base class produces the standard result and handles
 * any exception from the repository.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.discovery.DiscoveryTemplateRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class DeleteDiscoveryTemplateController extends ErrorHandlingCommandController {

    DiscoveryTemplateRepository discoveryTemplateRepository;

    @Required
    public void setDiscoveryTemplateRepository(DiscoveryTemplateRepository discoveryTemplateRepository) {
        this.discoveryTemplateRepository = discoveryTemplateRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {

        GetDiscoveryTemplateCommand cmd = (GetDiscoveryTemplateCommand) o;
        discoveryTemplateRepository.deleteDiscoveryTemplate(cmd.getTemplateid());
    }
}
