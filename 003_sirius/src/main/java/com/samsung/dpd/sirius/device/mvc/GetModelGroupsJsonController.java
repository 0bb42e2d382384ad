/*
 * Builds the model groups root view from the predefined "all" group in the "custom" category and
 * the list of predefined groups the repository returns for the "model" category. These are passed
 * as "allGroup" and "models". The request and command object are not read.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class GetModelGroupsJsonController extends AbstractCommandController{

    DeviceRepository deviceRepository;

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @SuppressWarnings("unchecked")
	@Override
    protected ModelAndView handle(
            HttpServletRequest request,
            HttpServletResponse response, Object commandObject, BindException errors) throws Exception {
        ModelAndView result = new ModelAndView("group/model_groups_root_json");

        GroupDeviceNumber allGroup = deviceRepository
                .getPredefinedGroupDeviceNumber("custom", "all");

        // The list is passed as returned, so the view shows the models in the repository's order.
        List<GroupDeviceNumber> modelGroups = deviceRepository.getPredefinedGroupsDeviceNumber("model");

        result.addObject("allGroup", allGroup);
        result.addObject("models", modelGroups);

        return result;
    }
}
