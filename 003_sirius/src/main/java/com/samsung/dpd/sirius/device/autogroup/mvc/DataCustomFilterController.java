/*
 * Serves the id and name of one custom filter to the "autogroup/customFilter" view. It looks the
 * filter up by the command's filter id.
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
 * The controller for getting the detail information of a custom filter properties.
 */
public class DataCustomFilterController extends AbstractCommandController {

    private AutoGroupRepository autoGrpRepository;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    /**
     * Get the detail custom Filter properties when the user edit a existed customer filter.
     */
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        DataCustomFilterCommand mCommand = (DataCustomFilterCommand) command;
        ModelAndView mv = new ModelAndView("autogroup/customFilter");
        // The result is dereferenced below without a null check, so the id must belong to an
        // existing filter.
        DeviceGroupAutoFilter ggF =
                this.autoGrpRepository.getFilter(mCommand.getFilterId());
        // The id is taken from the command, not read back from the loaded filter.
        mv.addObject("id", mCommand.getFilterId());
        mv.addObject("name", ggF.getFilterName());
        return mv;
    }
}
