/*
 * Returns the saved SNMP and connection settings as JSON. A new SnmpSettings is loaded from the
 * properties repository and placed under "data" with "success" true, and the view is given the
 * four password property names as exclusions.
 */
package com.samsung.dpd.sirius.configuration.snmp;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetSnmpSettings extends AbstractController {

	PropertiesRepository propertiesRepository;

	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
		BaseJsonView jsonView = new BaseJsonView();
		// These names match the SnmpSettings accessors for the EWS, SNMPv3 auth, SNMPv3 privacy
		// and local passwords. Account names, community strings and protocols are not in the list.
		jsonView.setExcludedProperties(new String[] {
			"ewsPassword", "authPassword", "privPassword", "localPassword"
		});
		ModelAndView resultModelAndView = new ModelAndView(jsonView);

		SnmpSettings snmpSettings = new SnmpSettings();
		propertiesRepository.loadBean(snmpSettings);
		resultModelAndView.addObject("success", true);
		resultModelAndView.addObject("data", snmpSettings);

		return resultModelAndView;
	}
}
