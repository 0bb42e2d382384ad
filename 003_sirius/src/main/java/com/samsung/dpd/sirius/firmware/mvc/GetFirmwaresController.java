/*
 * Returns the firmwares held in a server-side selection for the firmware/getfirmwares view. The
 * selection id from the command is resolved by SelectionManager, and its ids are passed to
 * FirmwareRepository.getFirmwares. The result goes out with a success flag and a total count. A
 * selection that cannot be found is reported as an expired session.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.FirmwareRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller used for listing firmware.
 */
public class GetFirmwaresController extends ErrorHandlingCommandController {

    private FirmwareRepository firmwareRepository;

    private SelectionManager selectionManager;

    /** {@inheritDoc} */
    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors) {
        PointFirmwaresCommand sstc = (PointFirmwaresCommand) command;
        try {
            Selection selection = selectionManager.getSelection(sstc.getServerSelectionId());
            Collection<Long> ids = selection.getSelectedIds();

            ModelAndView result = new ModelAndView("firmware/getfirmwares");

            result.addObject("success", true);
            // totalCount is the number of selected ids, and no paging is applied here, so every
            // selected firmware is fetched at once.
            result.addObject("totalCount", ids.size());
            result.addObject("firmwares", firmwareRepository.getFirmwares(ids));
            return result;
        } catch (SelectionNotFoundException e1) {
            // SelectionNotFoundException is turned into SessionExpiredCommandHandlingException, so
            // a missing selection surfaces as a session-expiry error.
            throw new SessionExpiredCommandHandlingException();
        }
    }

    /**
     * set the firmware repository
     * 
     * @param firmwareRepository
     *            firmware repository instance to be set
     */
    @Required
    public void setFirmwareRepository(FirmwareRepository firmwareRepository) {
        this.firmwareRepository = firmwareRepository;
    }

    /**
     * Set selection manager.
     * 
     * @param selectionManager
     *            to set.
     */
    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

}
