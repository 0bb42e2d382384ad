/*
 * Deletes a custom filter, chosen by the id in the command, through the auto-group repository. It
 * answers with a JSON view holding "result" = "ok".
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

import com.samsung.dpd.sirius.device.autogroup.AutoGroupRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * The controller for deleting the custom filter.
 */
public class DeleteCustomFilterController extends AbstractCommandController {

    AutoGroupRepository autoGrpRepository;

    public void setAutoGrpRepository(AutoGroupRepository autoGrpRepository) {
        this.autoGrpRepository = autoGrpRepository;
    }


    /**
     * No errors are checked and no failure result is built here. The "ok" result is returned
     * whenever delCustomFilter returns without throwing.
     */
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response, Object command,
                                  BindException errors) throws Exception {
        DeleteCustomFilterCommand mCommand = (DeleteCustomFilterCommand) command;
        autoGrpRepository.delCustomFilter(mCommand.getId());
        return new ModelAndView(new BaseJsonView(), "result", "ok");
    }
}
