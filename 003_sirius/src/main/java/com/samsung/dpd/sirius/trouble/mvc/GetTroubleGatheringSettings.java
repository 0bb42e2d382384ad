/*
 * Returns the stored trouble gathering settings as JSON. A fresh TroubleGatheringSettings bean is
 * filled by PropertiesRepository.loadBean, then placed under "data" beside a boolean success flag.
 * SetTroubleGatheringSettings writes the same bean with saveBean.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * GetTroubleGatheringSettings
 */
public class GetTroubleGatheringSettings extends AbstractController {

    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // A new bean is built per request; if loadBean leaves the mode unset, its getter reports
        // "dataPolling".
        TroubleGatheringSettings settings = new TroubleGatheringSettings();
        propertiesRepository.loadBean(settings);
        ModelAndView mAndV = new ModelAndView(new BaseJsonView());
        // Success is the boolean true here, not the string "true" some other controllers send.
        mAndV.addObject("success",true);
        mAndV.addObject("data", settings);
        return mAndV;
    }
}
