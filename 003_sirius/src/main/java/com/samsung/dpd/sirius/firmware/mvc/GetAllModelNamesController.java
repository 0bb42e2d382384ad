/*
 * Builds a device selection from the request's filter and returns the model groups of the devices
 * it matches. A filter is made from every request parameter, and the device ids it matches are
 * stored in a new server-side selection. The same filter is then used to fetch model groups for
 * the firmware/getmodels view. The saved selection's id and size go back with the groups so later
 * requests can refer to these devices.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.device.mvc.DeviceListFilterFactory;
import com.samsung.dpd.sirius.device.mvc.SelectAllDevicesCommand;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.WebUtils;

/**
 * Controller used to get all models of firmware associated with devices.
 */
public class GetAllModelNamesController extends ErrorHandlingCommandController {

    private DeviceRepository repository;

    private DeviceListFilterFactory deviceListFilterFactory;

    private SelectionManager selectionManager;

    /**
     * Set the device list filter factory.
     * 
     * @param deviceListFilterFactory
     *            to set
     */
    @Required
    public void setDeviceListFilterFactory(DeviceListFilterFactory deviceListFilterFactory) {
        this.deviceListFilterFactory = deviceListFilterFactory;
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
    @SuppressWarnings("unchecked")
    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object command,
                                            BindException errors) throws Exception {
        SelectAllDevicesCommand sadc = (SelectAllDevicesCommand) command;
        // The empty prefix makes WebUtils return every request parameter with its name unchanged,
        // and all of them become input to the filter.
        BatchDeviceFilter filter = deviceListFilterFactory.createFilter(WebUtils.getParametersStartingWith(request, ""));
        // The command's selection value and all matching device ids go into the new Selection,
        // which is saved before its id is put in the model, so that id names a stored selection.
        Selection selection = new Selection(sadc.getSelection(), repository.getDeviceIds(filter));
        selectionManager.saveSelection(selection);
        // The groups are computed from the same filter, so they describe the same devices that
        // were just selected.
        ModelAndView mav = new ModelAndView("firmware/getmodels", "groups", repository.getModelGroups(filter));
        mav.addObject("selection", selection.getId());
        mav.addObject("selectedCount", selection.getSelectedCount());
        return mav;
    }

    /**
     * set the repository
     * 
     * @param repository
     *            repository instance to be set
     */
    @Required
    public void setRepository(DeviceRepository repository) {
        this.repository = repository;
    }

}
