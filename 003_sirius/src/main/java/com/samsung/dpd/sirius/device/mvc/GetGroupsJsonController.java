/*
 * Serves the custom group tree one level at a time. For a numeric node it lists the nested groups
 * of that group. For "root" or no node it returns the predefined all, grouped and ungrouped
 * counts, plus the nested groups of the grouped group as the first level. The command is read as
 * GetGroupsCommand, whose node is text.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.GroupDeviceNumber;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetGroupsJsonController extends ErrorHandlingCommandController{

    DeviceRepository deviceRepository;

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected ModelAndView doInErrorHandler(
            HttpServletRequest request,
            HttpServletResponse response, Object commandObject, BindException errors) throws Exception {
    	GetGroupsCommand comand = (GetGroupsCommand) commandObject;
    	ModelAndView result;

        // Null and "root" both select the root view; any other node must parse as a Long, e.g.
        // "42" lists group 42's children, and a non-numeric node makes Long.parseLong throw
        // NumberFormatException.
        if (comand.getNode() != null && !comand.getNode().equals("root")) {
            result = new ModelAndView("group/groups_json");
            Long parentGroupId = Long.parseLong(comand.getNode());
            result.addObject("groups", deviceRepository.getNestedGroupsDeviceNumbers(parentGroupId));
        }else{
            result = new ModelAndView("group/custom_groups_root_json");

            GroupDeviceNumber allGroup = deviceRepository
                    .getPredefinedGroupDeviceNumber("custom", "all");

            GroupDeviceNumber groupedGroupDeviceNumber = deviceRepository
            .getPredefinedGroupDeviceNumber("custom", "grouped");

            GroupDeviceNumber ungroupedGroupDeviceNumber = deviceRepository
            .getPredefinedGroupDeviceNumber("custom", "ungrouped");

            result.addObject("allGroup", allGroup);
            result.addObject("grouped", groupedGroupDeviceNumber);
            result.addObject("ungrouped", ungroupedGroupDeviceNumber);

            // First-level custom groups are the children of the predefined grouped group, so its
            // id is the parent here.
            result.addObject("groups", deviceRepository.getNestedGroupsDeviceNumbers(groupedGroupDeviceNumber.getGroup().getId()));
        }

        return result;
    }
}
