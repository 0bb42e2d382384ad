/*
 * Completes a certificate request: the user uploads the PEM certificate issued for a request
 * prepared earlier, and that request's private key is already kept in the stored certificate
 * settings. The controller loads those settings and requires the REQUESTED state.
 * loadCertificateRequest then joins the uploaded certificate with the stored key. The result is
 * saved with the key field cleared and the state set to CONFIGURED.
 */
package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateFactory;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateSettings;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.sun.mail.util.BASE64EncoderStream;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.security.KeyPair;
import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * The controller that manages the Upload certificate operation (that will place the certificate upload by the user from the files system)
 */
public class UploadCertificateRequestController extends ErrorHandlingCommandController {

	PropertiesRepository propertiesRepository;

	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}

	/**
	 * performs the actual service configuration, and than returns BaseJsonView, indicating  the success of this
	 * operation
	 */
	@Override
	protected ModelAndView doInErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
		UploadCertificateRequestCommand uploadCertificateCommand = (UploadCertificateRequestCommand) o;

		HttpCertificateSettings httpCertificateSettings = new HttpCertificateSettings();
		propertiesRepository.loadBean(httpCertificateSettings);
		// A request must have been prepared first. After one successful upload the state is
		// CONFIGURED, so a second upload without a new request fails here with code 17004.
		if(httpCertificateSettings.getCertificateState() != HttpCertificateSettings.CertificateState.REQUESTED) {
			throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
											   17004L,
											   I18NKeys.CORE_SETTINGS_HTTP_ERROR_NO_CERTIFICATE_REQUEST_WAS_PREPARED,
											   new Object[0]);
		}

		String certificateAndKey;
		try {
			// The stored PEM private key is passed in because the uploaded file supplies only the
			// certificate. Any failure, such as an unreadable certificate or a key that cannot be
			// parsed, becomes code 17003.
			certificateAndKey = loadCertificateRequest(uploadCertificateCommand, httpCertificateSettings.getPrivateKey());
		} catch (Exception ce) {
			throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
											   17003L,
											   I18NKeys.CORE_SETTINGS_HTTP_ERROR_WRONG_CERTIFICATE_FORMAT,
											   new Object[0]);
		}

		httpCertificateSettings.setCertificate(certificateAndKey);
		// The private key has now been written into the combined certificate string, so the
		// separate PEM copy is cleared before saving.
		httpCertificateSettings.setPrivateKey("");

		httpCertificateSettings.setCertificateState(HttpCertificateSettings.CertificateState.CONFIGURED);

		propertiesRepository.saveBean(httpCertificateSettings);

		BaseJsonView baseJsonView = new BaseJsonView();
		return new ModelAndView(baseJsonView, "success", true);
	}


	/**
	 * Parses the upload as a PEM X.509 certificate, read in the platform default charset. It also
	 * parses the stored PEM text as a key pair. The certificate and the pair's private key are
	 * then written through a Base64 encoder into memory, and the buffer is returned as text.
	 */
	protected String loadCertificateRequest(UploadCertificateRequestCommand uploadCertificateCommand, String pemPrivateKey) throws Exception {
		X509Certificate certificate = HttpCertificateFactory.loadPEMCertificate(
				new InputStreamReader(uploadCertificateCommand.getFile().getInputStream()));

		KeyPair keyPair = HttpCertificateFactory.loadPEMPrivateKey(new StringReader(pemPrivateKey));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HttpCertificateFactory.storeCertificate(certificate, keyPair.getPrivate(), new BASE64EncoderStream(out));
		return out.toString();
	}
}
