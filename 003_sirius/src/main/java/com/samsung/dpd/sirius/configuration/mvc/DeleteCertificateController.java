/*
 * Clears the HTTPS certificate configuration and returns JSON success. It loads the current
 * HttpCertificateSettings, sets the state to NO_CONFIGURED, blanks the certificate and private
 * key, and saves the bean. Loading first means any other fields of the bean keep their stored
 * values.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateSettings;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class DeleteCertificateController extends AbstractController {

    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {

        HttpCertificateSettings settings = new HttpCertificateSettings();
        propertiesRepository.loadBean(settings);
        // With neither CONFIGURED nor REQUESTED set, GetCertificateController and
        // GetCertificateRequestController both throw afterwards.
        settings.setCertificateState(HttpCertificateSettings.CertificateState.NO_CONFIGURED);
        settings.setCertificate("");
        settings.setPrivateKey("");
        propertiesRepository.saveBean(settings);
        
        return new ModelAndView(new BaseJsonView(), "success", true);
    }
}
