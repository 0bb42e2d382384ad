package com.samsung.dpd.sirius.device.autogroup.mvc;

import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.autogroup.DeviceGroupAutoFilter;
import com.samsung.dpd.sirius.device.autogroup.PropertyFiltersGenerator;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * The controller for creating a filter to group devices
 */
public class CreateFilterController extends AbstractCommandController {

    AutoGroupRepository autoGrpRepository;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    /**
     * Create a filter via this controller and return whether it is succeeded.
     *
     * @param request
     * @param response
     * @param command
     * @param errors
     * @return JSON result whether the filter is created successfully.
     * @throws Exception
     */
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        // A command of another type fails here with ClassCastException.
        CreateFilterCommand mCommand = (CreateFilterCommand) command;
        DeviceGroupAutoFilter filter = new DeviceGroupAutoFilter();
        filter.setFilterName(mCommand.getName());
        filter.setConditionsAll(mCommand.isConditionsAll());
        // Filters created here are always enabled.
        filter.setEnableFilter(true);
        // The new filter is handed to the generator together with the submitted condition. Its
        // property filters are therefore set before the single save below.
        filter.setPropertyFilters(PropertyFiltersGenerator
                .generatePropertyFilters(
                        mCommand.getCondition(),
                        filter));
        this.autoGrpRepository.saveFilter(filter);
        // Success is reported whenever saveFilter returns. An exception from the repository
        // propagates instead of producing a failure result.
        return new ModelAndView(new BaseJsonView(), "success", "true");
    }
}
