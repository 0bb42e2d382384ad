/*
 * Renders the "trouble/dataTroubleCategories" view with the repository's trouble categories and an
 * overall trouble number under "sumall". No request parameters are read, so the output depends
 * only on repository data.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleRepository;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * GetTroubleCategoriesController
 */
public class GetTroubleCategoriesController  extends AbstractController {
    /**
     * Injected by the setter and read on each request; the controller holds no per-request state
     * in fields.
     */
    TroubleRepository troubleRepository;

    @Required
    public void setTroubleRepository(TroubleRepository troubleRepository) {
        this.troubleRepository = troubleRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        ModelAndView mAndV = new ModelAndView("trouble/dataTroubleCategories");
        mAndV.addObject("sumall", troubleRepository.getTroubleNumber());

        mAndV.addObject("categories", troubleRepository.getTroubleCategories());
        return mAndV;
    }
}
