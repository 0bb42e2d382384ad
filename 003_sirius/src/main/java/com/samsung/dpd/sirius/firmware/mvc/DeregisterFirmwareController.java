/*
 * Unregisters every firmware whose id is in a server-side selection and answers with JSON listing
 * those ids. The command carries the selection id, the injected SelectionManager turns it into the
 * set of ids, and FirmwareRepository removes them one at a time. Both collaborators are set
 * through required setters before any request is handled.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.FirmwareRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller that performs firmware deregistration.
 */
public class DeregisterFirmwareController extends ErrorHandlingCommandController {

    private FirmwareRepository firmwareRepository;

    private SelectionManager selectionManager;

    /** {@inheritDoc} */
    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command,
                                            BindException errors) throws Exception {
        PointFirmwaresCommand pointFirmwareCommand = (PointFirmwaresCommand) command;
        // The ids come from a selection saved by an earlier request, not from the request
        // parameters themselves.
        Collection<Long> firmwareIdsToRemove = selectionManager.getSelection(pointFirmwareCommand.getServerSelectionId()).getSelectedIds();
        for (Long idToRemove : firmwareIdsToRemove) {
            // Ids are unregistered one by one; if a call throws, the loop stops and the ids after
            // it are not processed.
            firmwareRepository.unregisterFirmware(idToRemove);
        }
        // The view renders the same id collection under the key firmwares, so the response lists
        // exactly the ids that were passed to unregisterFirmware.
        return new ModelAndView(new BaseJsonView(), "firmwares", firmwareIdsToRemove);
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
