package com.samsung.dpd.sirius.configuration.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.http.HttpCertificateSettings;
import com.samsung.dpd.sirius.configuration.http.HttpSettings;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * the Controller for the Get httpSettings operation; usually is used to display the current values of the http part
 * of the wizard
 */
public class GetHttpSettingsController extends AbstractController {

	PropertiesRepository propertiesRepository;

	/**
	 * The property repository is needed to load the settings
	 *
	 * @param propertiesRepository component that is responsible to get hand to the properties storing in the database
	 */
	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}

	/**
	 * @return {@link BaseJsonView} representing the Https data needed to display the wizard in its current state
	 */
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest,
	                                             HttpServletResponse httpServletResponse) throws Exception {
		// Fresh beans are filled from the repository, so the response reflects the stored values
		// and nothing carried over from an earlier request.
		HttpSettings bean = new HttpSettings();
		HttpCertificateSettings certificate = new HttpCertificateSettings();
		propertiesRepository.loadBean(bean);
		propertiesRepository.loadBean(certificate);

		// These keys are the names the wizard reads, so renaming one changes the JSON the client
		// receives. From the certificate settings only the state is sent; the certificate and key
		// themselves stay out of the response.
		Map<String,Object> model = new HashMap<String, Object>();
		model.put("httpPort",bean.getHttpPort());
		model.put("httpsPort",bean.getHttpsPort());
		model.put("enableSsl",bean.getEnableSsl());
		model.put("authenticationType",bean.getAuthenticationType());
		model.put("domainName",bean.getDomainName());
		model.put("ldapServerId",bean.getLdapServerId());
		model.put("certificateState",certificate.getCertificateState());

		BaseJsonView baseJsonView = new BaseJsonView();
		ModelAndView modelAndView = new ModelAndView(baseJsonView);
		// "success" and "data" sit side by side at the top level of the JSON view.
		modelAndView.addObject("success", true);
		modelAndView.addObject("data",model);
		return modelAndView;
	}

}
