/*
 * Applies one edit, a user comment and/or a model name, to every firmware in a server-side
 * selection. The selection id from the command is resolved through SelectionManager. For each
 * selected id the firmware is loaded from FirmwareRepository, changed and written back with
 * updateFirmware. Since this method returns nothing, the reply is the base class's standard
 * result.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.Firmware;
import com.samsung.dpd.sirius.firmware.FirmwareRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

/**
 * Command controller for firmware edit.
 */
public class EditFirmwaresController extends ErrorHandlingCommandController {

    private FirmwareRepository firmwareRepository;

    private SelectionManager selectionManager;

    private static final Logger logger = Logger.getLogger(EditFirmwaresController.class.getName());

    /**
     * Set firmware repository.
     * 
     * @param firmwareRepository
     *            to set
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

    /** {@inheritDoc} */
    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
            Object command, BindException errors) throws Exception {
        EditFirmwaresCommand editCommand = (EditFirmwaresCommand) command;
        // The selection must already exist on the server; this method does not handle a missing
        // one itself.
        Selection selection = selectionManager.getSelection(editCommand.getServerSelectionId());
        Set<Long> idsToSave = selection.getSelectedIds();
        for (Long idToSave : idsToSave) {
            Firmware firmware = firmwareRepository.getFirmware(idToSave);
            logger.fine("Firmware with id " + firmware.getFirmwareImageId() + " loaded");
            String comment = editCommand.getUserComment();
            // A null field means leave that property as it is, so a request may change only the
            // comment or only the model; an empty string is not null and does overwrite.
            if (comment != null) {
                firmware.setUserComment(comment);
            }
            String model = editCommand.getModelName();
            if (model != null) {
                firmware.setModel(model);
            }
            // Each firmware is written back inside the loop, with one update call per selected id.
            firmwareRepository.updateFirmware(firmware);
            logger.fine("Firmware with id " + firmware.getFirmwareImageId() + " changes it's user comment to "
                    + firmware.getUserComment());
        }
    }
}
