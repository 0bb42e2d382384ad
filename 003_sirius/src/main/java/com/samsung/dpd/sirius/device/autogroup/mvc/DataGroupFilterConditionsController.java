/*
 * Serves a group's auto-filter conditions to the "autogroup/groupFilterConditions" view. It looks
 * the filter up by the command's group id and exposes the filter's property filters as
 * "conditions".
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.autogroup.DeviceGroupAutoFilter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * The controller for getting the detail property of the GroupAutoFilter
 */
public class DataGroupFilterConditionsController extends
        AbstractCommandController {

    private AutoGroupRepository autoGrpRepository;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    /**
     * Get the PropertyFilters of the group's GroupAutoFilter.
     */
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        DataGroupFilterConditionsCommand mCommand =
                (DataGroupFilterConditionsCommand) command;
        ModelAndView mv =
                new ModelAndView("autogroup/groupFilterConditions");

        // The lookup is by group id, not by filter id as in the custom filter controllers.
        DeviceGroupAutoFilter ggF =
                autoGrpRepository.getGroupFilter(mCommand.getGroupId());
        // A group without an auto filter gets the view with no "conditions" entry.
        if (ggF != null) {
            mv.addObject("conditions", ggF.getPropertyFilters());
        }
        return mv;
    }
}
