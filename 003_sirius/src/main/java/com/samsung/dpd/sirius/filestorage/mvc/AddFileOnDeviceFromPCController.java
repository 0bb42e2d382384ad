/*
 * Handles a browser upload aimed at one device. It passes the bound device id and multipart file
 * to FSDeviceManager.addFileFromPC and shows the result in the filestorage/operation-response
 * view.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSDeviceManager;
import com.samsung.dpd.sirius.filestorage.core.FSOperationResult;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

/**
 * Add File on Device Controller. Used for upload the file from PC site to device.
 */
public class AddFileOnDeviceFromPCController extends SimpleFormController {

    /**
     * Injected through the setter; it must be set before any form is submitted.
     */
    private FSDeviceManager fsDeviceManager;

    public FSDeviceManager getFsDeviceManager() {
        return fsDeviceManager;
    }

    public void setFsDeviceManager(FSDeviceManager fsDeviceManager) {
        this.fsDeviceManager = fsDeviceManager;
    }


    public AddFileOnDeviceFromPCController() {
        setCommandClass(AddFileOnDeviceFromPCCommand.class);
    }

    /**
     * Overriding processFormSubmission handles every submission here. The manager's success flag
     * and error info go straight into the model.
     */
    @Override
    protected ModelAndView processFormSubmission(HttpServletRequest request,
                                                 HttpServletResponse response,
                                                 Object command,
                                                 BindException errors) throws Exception {

        AddFileOnDeviceFromPCCommand fsCommand =
            (AddFileOnDeviceFromPCCommand) command;
        FSOperationResult fsOperationResult =
            fsDeviceManager.addFileFromPC(fsCommand.getDeviceId(), fsCommand.getFile());

        ModelAndView modelAndView = new ModelAndView("filestorage/operation-response");
        modelAndView.addObject("success", fsOperationResult.getSuccess());
        modelAndView.addObject("errors", fsOperationResult.getErrorInfo());
        return modelAndView;
    }
}
