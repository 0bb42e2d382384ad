/*
 * Serves the pending certificate signing request as a file download. When the stored
 * HttpCertificateSettings are in state REQUESTED, the PEM request text becomes the bytes of a
 * model. GetCertificateRequestView writes those bytes out as an attachment named Request.csr. Any
 * other state throws a RuntimeException.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateSettings;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetCertificateRequestController extends AbstractController {

    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {

        HttpCertificateSettings settings = new HttpCertificateSettings();
        propertiesRepository.loadBean(settings);

        if (settings.getCertificateState() == HttpCertificateSettings.CertificateState.REQUESTED) {

            Map data = new HashMap();
            // The keys fileData, fileType and fileName are the ones GetCertificateRequestView
            // reads, so renaming any of them breaks the download.
            data.put("fileData", settings.getCertificate().getBytes());
            data.put("fileType", "application/x-509-ca-cert");
            data.put("fileName", "Request.csr");

            return new ModelAndView(new GetCertificateRequestView(), data);
        } else throw new RuntimeException("No certificate request");
    }
}
