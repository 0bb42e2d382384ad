/*
 * Generates a fresh key pair and a self-signed X.509 certificate from the submitted
 * HttpCertificate. It writes the certificate together with its private key through a Base64
 * encoder. That Base64 text is saved as the certificate in HttpCertificateSettings with state
 * CONFIGURED and an empty privateKey field. GetCertificateController later decodes this text to
 * show the certificate's details. Dates in the form are bound with the request's local format.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.http.HttpCertificate;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateFactory;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateSettings;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.sun.mail.util.BASE64EncoderStream;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;

public class CreateSelfSignedCertificateController extends ErrorHandlingCommandController {

    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object object, BindException errors) throws Exception {

        HttpCertificate httpCertificate = (HttpCertificate) object;

        KeyPair keyPair = HttpCertificateFactory.generateKeyPair();
        X509Certificate certificate =
                HttpCertificateFactory.createSelfSignedCertificate(httpCertificate,
                        keyPair.getPrivate(), keyPair.getPublic());

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The private key is written into the same encoded output as the certificate, which is why
        // the separate privateKey field is set empty below.
        HttpCertificateFactory.storeCertificate(certificate, keyPair.getPrivate(), new BASE64EncoderStream(byteArrayOutputStream));

        HttpCertificateSettings settings = new HttpCertificateSettings();
        // Base64 output is plain ASCII, so converting with the default charset keeps the
        // characters unchanged.
        settings.setCertificate(byteArrayOutputStream.toString());
        settings.setPrivateKey("");
        // CONFIGURED is the only state in which GetCertificateController shows details.
        settings.setCertificateState(HttpCertificateSettings.CertificateState.CONFIGURED);
        propertiesRepository.saveBean(settings);

        return new ModelAndView(new BaseJsonView(), "success", true);
    }

    @Override
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        binder.registerCustomEditor(Date.class, new CustomDateEditor(DateFormatFactory.createLocalFormat(request), true));
    }
}
