/*
 * Lists every discovery template from the repository through the getdiscoverytemplates view, with
 * the list's size as totalCount.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.discovery.DiscoveryTemplateRepository;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetDiscoveryTemplatesController extends AbstractController {
    DiscoveryTemplateRepository discoveryTemplateRepository;

    @Required
    public void setDiscoveryTemplateRepository(DiscoveryTemplateRepository discoveryTemplateRepository) {
        this.discoveryTemplateRepository = discoveryTemplateRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // No paging: the full list is fetched, and totalCount below is simply its size, so it
        // always equals the number of templates sent.
        List templates = discoveryTemplateRepository.getDiscoveryTemplates();
        ModelAndView result = new ModelAndView("discovery/getdiscoverytemplates");
        result.addObject("templates", templates);
        result.addObject("totalCount", templates.size());
        return result;
    }
}
