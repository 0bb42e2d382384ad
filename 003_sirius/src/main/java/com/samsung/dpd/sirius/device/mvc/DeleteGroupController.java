/*
 * Deletes a single group by the id carried in a DeleteGroupCommand, leaving the reply to the base
 * class's standard result.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;

public class DeleteGroupController extends ErrorHandlingCommandController {
    
    DeviceManager deviceManager;
    public DeleteGroupController() {
    }
    
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Nothing is returned here; any exception from deleteGroup propagates to the error-handling
     * base class.
     */
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
            Object command, BindException errors) throws Exception {
        DeleteGroupCommand cmd = (DeleteGroupCommand)command;
        deviceManager.deleteGroup(cmd.getGroup());
    }
  
}
