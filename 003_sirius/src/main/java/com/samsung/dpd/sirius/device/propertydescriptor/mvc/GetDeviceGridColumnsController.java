/*
 * Serves the device grid's column list: on each request the handler reads the descriptors
 * collection from the injected provider's repository and hands it to the devices_columns view
 * under the model key columns.
 */
package com.samsung.dpd.sirius.device.propertydescriptor.mvc;

import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetDeviceGridColumnsController extends AbstractController {

	DescriptorsProvider descriptorsProvider;

	@Required
	public void setDescriptorsProvider(DescriptorsProvider descriptorsProvider) {
		this.descriptorsProvider = descriptorsProvider;
	}

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return new ModelAndView("devices_columns", "columns", descriptorsProvider.getDescriptorsRepository()
				.getDescriptorsCollection());
	}
}
