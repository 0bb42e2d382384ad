/*
 * Creates a device group under an optional parent and, when requested, attaches an automatic
 * filter to it, answering with a JSON view. The command's name, remarks and parent go to addGroup.
 * If the filter flag is set, a DeviceGroupAutoFilter is built for the new group's id from the
 * command's conditions and saved. A DataIntegrityViolationException from these steps is reported
 * as warning 10005, "group already exists".
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.device.autogroup.DeviceGroupAutoFilter;
import com.samsung.dpd.sirius.device.autogroup.PropertyFiltersGenerator;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class AddGroupController extends ErrorHandlingCommandController {
    
    DeviceManager deviceManager;
    AutoGroupRepository autoGrpRepository;
    public AddGroupController() {
    }
    
    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors) throws Exception {
        final ModelAndView ret = new ModelAndView(new BaseJsonView());
        AddGroupCommand cmd =(AddGroupCommand)command;
       
        // A missing parent is passed on as -1; how -1 is treated is decided inside addGroup.
        long parentId = cmd.getParent() != null? cmd.getParent() : -1;
        try {
            Group grp = deviceManager.addGroup(cmd.getName(), cmd.getRemarks(), parentId);
            // The filter can only be built after addGroup, because it needs the new group's id.
            if(cmd.isEnableFilter()) {              
                DeviceGroupAutoFilter filter = new DeviceGroupAutoFilter();
                filter.setEnableFilter(true);
                filter.setGroupId(grp.getId());
                filter.setConditionsAll(cmd.isConditionsAll());
                // The generator receives both the command's condition and the filter that is being
                // built.
                filter.setPropertyFilters(PropertyFiltersGenerator.generatePropertyFilters(cmd.getCondition(), filter));
                autoGrpRepository.saveFilter(filter);
                // groupId is added to the model only when a filter was created; otherwise the JSON
                // carries just the success flag.
                ret.addObject("groupId", grp.getId());
            }
            ret.addObject("success", true);
            return ret;
        } catch (DataIntegrityViolationException de) {
            throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                    10005L,
                    I18NKeys.CORE_DEVICE_GROUP_ALREADY_EXISTS, new Object[] { cmd.getName() });
        }
    }
  
}
