/*
 * Serves the condition list of one custom filter for the "autogroup/customFilterConditions" view.
 * It looks the filter up by the id in the command and exposes its property filters as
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
 * The controller for getting the details properties of the custom filter.
 */
public class DataCustomFilterConditionsController extends AbstractCommandController {

    private AutoGroupRepository autoGrpRepository;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    /**
     * Get the detail custom Filter properties when the user edits the
     * condition of the existed custom filter.
     */
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        DataCustomFilterConditionsCommand mCommand =
                (DataCustomFilterConditionsCommand) command;
        ModelAndView mv = new ModelAndView("autogroup/customFilterConditions");
        // A null result means no filter has that id.
        DeviceGroupAutoFilter ggF =
                autoGrpRepository.getFilter(mCommand.getFilterId());
        // If the filter is not found, the view is still returned, but without a "conditions"
        // entry.
        if (ggF != null) {
            mv.addObject("conditions", ggF.getPropertyFilters());
        }
        return mv;
    }
}
