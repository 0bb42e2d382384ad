/*
 * Marks every firmware in the repository as selected under a selection id chosen by the client,
 * and reports the result as JSON. A Selection is built from all firmware ids and stored in
 * SelectionManager, where other controllers read selections back by id. Unlike the other
 * controllers shown, it extends AbstractCommandController directly and builds its own
 * ModelAndView.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.FirmwareRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class SelectAllFirmwaresController extends AbstractCommandController {

    private FirmwareRepository firmwareRepository;
    private SelectionManager selectionManager;

    @Required
    public void setFirmwareRepository(FirmwareRepository firmwareRepository) {
        this.firmwareRepository = firmwareRepository;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException errors) {
        PointFirmwaresCommand command = (PointFirmwaresCommand) commandObject;

        // The command's serverSelectionId becomes the selection's id, so the client already knows
        // the name it will use to refer to this selection later.
        Selection pointedFirmwares = new Selection(command.getServerSelectionId(), firmwareRepository.getAllFirmwareIds());
        selectionManager.saveSelection(pointedFirmwares);

        ModelAndView mv = new ModelAndView(new BaseJsonView());
        // The string "true" is stored here, not a boolean.
        mv.addObject("success", "true");
        mv.addObject("selection", pointedFirmwares.getId());
        // Lets the client show how many items were picked; with 12 firmwares in the repository the
        // value is 12.
        mv.addObject("selectedCount", pointedFirmwares.getSelectedCount());

        return mv;
    }
}
