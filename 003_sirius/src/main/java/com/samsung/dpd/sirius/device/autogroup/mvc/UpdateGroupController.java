package com.samsung.dpd.sirius.device.autogroup.mvc;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.autogroup.DeviceGroupAutoFilter;
import com.samsung.dpd.sirius.device.autogroup.PropertyFiltersGenerator;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

/**
 * The controller for updating a group and filter
 */
public class UpdateGroupController extends ErrorHandlingCommandController {
    AutoGroupRepository autoGrpRepository;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    /**
     * Update a group and its filter at the same time.
     *
     * @param request
     * @param response
     * @param command
     * @param errors
     * @throws Exception
     */
    protected void doInErrorHandlerWithStandardResult(
            HttpServletRequest request, HttpServletResponse response,
            Object command, BindException errors) throws Exception {
        // Another command type fails here with ClassCastException.
        UpdateGroupCommand mCommand = (UpdateGroupCommand) command;
        // update the group name/description
        Group group = autoGrpRepository.getGroup(mCommand.getGroupId());
        // If no group matches the id, this line throws NullPointerException.
        group.setName(mCommand.getName());
        group.setDescription(mCommand.getRemarks());
        // The group is saved before its filter is replaced.
        this.autoGrpRepository.saveObject(group);

        // first we try to delete the old group auto filter
        DeviceGroupAutoFilter oldGgf =
                autoGrpRepository.getGroupFilter(mCommand.getGroupId());
        // The old filter is always removed, even when the filter stays enabled. An update
        // therefore replaces the filter rather than editing it.
        if (oldGgf != null) {
            this.autoGrpRepository.delCustomFilter(oldGgf.getId());
        }
        
        // When disabled, the group is left with no filter at all rather than a disabled one. It
        // then reads back with enableFilter false.
        if (mCommand.isEnableFilter()) {
            // saved new group auto filter
            DeviceGroupAutoFilter ggf =
                    new DeviceGroupAutoFilter();
            ggf.setEnableFilter(true);
            ggf.setConditionsAll(mCommand.isConditionsAll());
            // The group id links the filter to the group, and getGroupFilter finds it by this id.
            ggf.setGroupId(mCommand.getGroupId());
            // The property filters are generated for the new filter object before the single save
            // below.
            ggf.setPropertyFilters(
                    PropertyFiltersGenerator
                            .generatePropertyFilters(
                                    mCommand.getCondition(), ggf));
            this.autoGrpRepository.saveFilter(ggf);
        }
    }

}
