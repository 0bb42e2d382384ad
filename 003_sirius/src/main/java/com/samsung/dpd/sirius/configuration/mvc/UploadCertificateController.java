/*
 * Stores an uploaded PKCS#12 file as the HTTPS certificate. The uploaded file and its password go
 * through loadCertificate, which gives a Base64 string. That string is saved as the certificate,
 * the separate key field is cleared, and the state becomes CONFIGURED. Unlike the request-based
 * upload, the earlier certificate state is not checked, so an upload is accepted in any state.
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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * The controller that manages the Upload certificate|key operation (that will place the certificate upload by the user from the files system)
 */
public class UploadCertificateController extends ErrorHandlingCommandController {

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
	protected ModelAndView doInErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object command, BindException e) throws Exception {

		UploadCertificateCommand uploadCertificateCommand = (UploadCertificateCommand) command;
		String certificateAndKey;
		// Every failure while reading or converting the file is reported as one warning, code
		// 17003, with the wrong-format key. This covers a wrong password, a file that is not
		// PKCS#12 and a read error.
		try {
			certificateAndKey = loadCertificate(uploadCertificateCommand);
		} catch (Exception ce) {
			throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
											   17003L,
											   I18NKeys.CORE_SETTINGS_HTTP_ERROR_WRONG_CERTIFICATE_FORMAT,
											   new Object[0]);
		}

		HttpCertificateSettings httpCertificateSettings = new HttpCertificateSettings();
		httpCertificateSettings.setCertificate(certificateAndKey);
		httpCertificateSettings.setPrivateKey("");

		// After this save, GetHttpSettingsController reports CONFIGURED as certificateState in its
		// model.
		httpCertificateSettings.setCertificateState(HttpCertificateSettings.CertificateState.CONFIGURED);

		propertiesRepository.saveBean(httpCertificateSettings);

		BaseJsonView baseJsonView = new BaseJsonView();
		return new ModelAndView(baseJsonView, "success", true);
	}

	/**
	 * Reads the uploaded file stream and hands it, with the submitted password, to
	 * HttpCertificateFactory. The result is written through a Base64 encoder into an in-memory
	 * buffer. That buffer is returned as text in the platform default charset.
	 */
	private String loadCertificate(UploadCertificateCommand uploadCertificateCommand) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HttpCertificateFactory.storePKCS12Certificate(uploadCertificateCommand.getFile().getInputStream(),
									  uploadCertificateCommand.getPassword(),
									  new BASE64EncoderStream(out));
		return out.toString();
	}
}
