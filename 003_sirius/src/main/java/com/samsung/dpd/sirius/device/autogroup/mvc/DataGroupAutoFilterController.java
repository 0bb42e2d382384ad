/*
 * Loads a group and its auto filter for the "autogroup/group" view. It exposes the group's id,
 * name and description, the filter's enable and all-conditions flags, and the filter's property
 * filters.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.autogroup.DeviceGroupAutoFilter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * The controller for getting the GroupAutoFilter associated to the group.
 */
public class DataGroupAutoFilterController extends AbstractCommandController {

    private AutoGroupRepository autoGrpRepository;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    /**
     * Return the GroupAutoFilter associated to the group
     */
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        DataGroupAutoFilterCommand mCommand = (DataGroupAutoFilterCommand) command;

        ModelAndView mv = new ModelAndView("autogroup/group");

        // The group is dereferenced without a null check, so the group id must exist.
        Group group = autoGrpRepository.getGroup(mCommand.getGroupId());

        // The filter is looked up by the loaded group's id, which is then used in place of the
        // command's id.
        DeviceGroupAutoFilter ggF =
                autoGrpRepository.getGroupFilter(group.getId());
        // Both flags stay false when the group has no auto filter.
        boolean enableFilter = false;
        boolean conditionsAll = false;
        if (ggF != null) {
            enableFilter = ggF.getEnableFilter();
            conditionsAll = ggF.isConditionsAll();
            // "filters" is added only when a filter exists, so the view must handle it being
            // absent.
            mv.addObject("filters", ggF.getPropertyFilters());
        }

        // The id in the model is the one from the command.
        mv.addObject("id", mCommand.getGroupId());
        mv.addObject("name", group.getName());
        mv.addObject("description", group.getDescription());
        mv.addObject("enableFilter", enableFilter);
        mv.addObject("conditionsAll", conditionsAll);
        return mv;
    }
}
