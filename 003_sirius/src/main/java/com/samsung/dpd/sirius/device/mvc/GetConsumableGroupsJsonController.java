/*
 * Builds the model for the consumable groups root view from three predefined group counts held by
 * the device repository. The request and command object are not read. The "all" entry comes from
 * the "custom" category, while "color" and "mono" come from the "consumable" category. Each result
 * goes into the model under its own key for the view to render.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * Returns the predefined "all", "color" and "mono" groups for the consumable groups root
 */
public class GetConsumableGroupsJsonController extends AbstractCommandController{

    DeviceRepository deviceRepository;

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @SuppressWarnings("unused")
	@Override
    protected ModelAndView handle(
            HttpServletRequest request,
            HttpServletResponse response, Object commandObject, BindException errors) throws Exception {
        ModelAndView result = new ModelAndView("group/consumable_groups_root_json");

        // The "all" group is fetched with the same category and name by the custom and model group
        // root controllers, so all three roots show the same total.
        GroupDeviceNumber allGroup = deviceRepository
                .getPredefinedGroupDeviceNumber("custom", "all");

        GroupDeviceNumber colorGroup = deviceRepository
        .getPredefinedGroupDeviceNumber("consumable", "color");

        GroupDeviceNumber monoGroup = deviceRepository
        .getPredefinedGroupDeviceNumber("consumable", "mono");

        result.addObject("allGroup", allGroup);
        result.addObject("colorGroup", colorGroup);
        result.addObject("monoGroup", monoGroup);

        return result;
    }
}
