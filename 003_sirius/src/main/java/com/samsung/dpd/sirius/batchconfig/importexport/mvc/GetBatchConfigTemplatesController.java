/*
 * Answers each request with the stored configuration template names under the model key
 * "templates", rendered by the view "batchconfig/gettemplates". The repository comes in through
 * the setter, and the request itself is never read.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

import com.samsung.dpd.sirius.batchconfig.importexport.BatchConfigurationTemplateRepository;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * The names of the stored configuration templates.
 */
public class GetBatchConfigTemplatesController extends AbstractController {

    private BatchConfigurationTemplateRepository batchConfigurationTemplateRepository;

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) {
        // The repository is asked again on every request, so templates stored or removed since the
        // last call show up at once.
        return new ModelAndView("batchconfig/gettemplates", "templates",
                batchConfigurationTemplateRepository.getAllBatchConfigurationTemplateNames());
    }

    @Required
    public void setBatchConfigurationTemplateRepository(
            BatchConfigurationTemplateRepository batchConfigurationTemplateRepository) {
        // Set by the container before requests are handled; while it is unset, a request would end
        // in a NullPointerException.
        this.batchConfigurationTemplateRepository = batchConfigurationTemplateRepository;
    }
}
