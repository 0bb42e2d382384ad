/*
 * Shows the configured certificate's details as JSON. It loads HttpCertificateSettings and acts
 * only when the state is CONFIGURED. In that case it Base64-decodes the stored text and parses it
 * with HttpCertificateFactory.loadCertificate. It returns the version, hex serial number,
 * signature algorithm, issuer, subject and validity dates, with dates in the request's local
 * format. Any other state throws a RuntimeException, so a call fails before a certificate is set
 * up or while only a signing request is pending.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateFactory;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateSettings;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.sun.mail.util.BASE64DecoderStream;

import java.io.ByteArrayInputStream;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetCertificateController extends AbstractController {

    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {

        HttpCertificateSettings settings = new HttpCertificateSettings();
        propertiesRepository.loadBean(settings);

        if (settings.getCertificateState() == HttpCertificateSettings.CertificateState.CONFIGURED) {
            X509Certificate certificate =
                    HttpCertificateFactory.loadCertificate(new BASE64DecoderStream(new ByteArrayInputStream(settings.getCertificate().getBytes())));
            DateFormat dateFormat = DateFormatFactory.createLocalFormat(httpServletRequest);

            Map data = new HashMap();

            // getVersion returns 1, 2 or 3 for X.509; any other value leaves "Version" out of the
            // map.
            switch (certificate.getVersion()) {
                case 1:
                    data.put("Version", "V1");
                    break;
                case 2:
                    data.put("Version", "V2");
                    break;
                case 3:
                    data.put("Version", "V3");
                    break;
            }
            // BigInteger.toString(16) gives lowercase hex, e.g. serial 255 becomes "ff".
            data.put("SerialNumber", certificate.getSerialNumber().toString(16));
            data.put("SigAlg", certificate.getSigAlgName());
            data.put("Issuer", certificate.getIssuerDN().getName());
            data.put("Subject", certificate.getSubjectDN().getName());
            data.put("ValidFrom", dateFormat.format(certificate.getNotBefore()));
            data.put("ValidTo", dateFormat.format(certificate.getNotAfter()));

            BaseJsonView baseJsonView = new BaseJsonView();
            // The view's content type is overridden to text/html with a UTF-8 charset.
            baseJsonView.setContentType("text/html;charset=UTF-8");
            ModelAndView modelAndView = new ModelAndView(baseJsonView);
            modelAndView.addObject("success", true);
            modelAndView.addObject("data", data);
            return modelAndView;
        } else throw new RuntimeException("No certificate");
    }
}
