/*
 * Lists one page of the firmware store and tells the client which rows on that page are selected.
 * handle reads the page bounds from the command, then fetches the total count and that page from
 * FirmwareRepository. It then brings the server-side selection up to date from the request and
 * puts the selection's id, its size and the selected ids on this page into the model for the
 * firmware/getfirmwares view.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.firmware.Firmware;
import com.samsung.dpd.sirius.firmware.FirmwareRepository;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.util.WebUtils;

/**
 * Controller used for listing firmware store.
 */
public class FirmwareStoreController extends AbstractCommandController {

    private FirmwareRepository firmwareRepository;

    private SelectionManager selectionManager;

    /** {@inheritDoc} */
    @Override
    @Transactional
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors) {
        FirmwareStoreCommand sstc = (FirmwareStoreCommand) command;
        ModelAndView result = new ModelAndView("firmware/getfirmwares");
        sstc.toString();
        // The total covers the whole store, not just the page, so the client can size its pager.
        int total = firmwareRepository.getFirmwaresTotalNumber();
        Collection<? extends Firmware> firmwares = firmwareRepository.getFirmwares(sstc.getStart(), sstc.getLimit());
        result.addObject("totalCount", total);
        result.addObject("firmwares", firmwares);

        Selection selection;
        // Every request parameter whose name starts with serverSelection is handed to the
        // selection manager, with that prefix stripped by WebUtils.
        Map selectionParams = WebUtils.getParametersStartingWith(request, "serverSelection");
        try {
            selection = selectionManager.updateSelection(selectionParams);
        } catch (SelectionNotFoundException e) {
            selection = new Selection();
            selectionManager.saveSelection(selection);
        }
        result.addObject("selection", selection.getId());
        result.addObject("selectedCount", selection.getSelectedCount());

        Set<Long> firmwareIds = new HashSet<Long>();

        Set<Long> selectedIds = selection.getSelectedIds();

        
        // Only ids on the current page are reported: with selection {3, 7, 9} and a page holding
        // firmwares 7 and 8, selectedIds is {7}, while selectedCount still counts all three.
        for (Firmware f : firmwares) {
            if (selectedIds.contains(f.getFirmwareId())) {
                firmwareIds.add(f.getFirmwareId());
            }
        }
        result.addObject("selectedIds", firmwareIds);
        return result;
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
