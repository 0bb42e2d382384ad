/*
 * Renders the "devices_info" view for the devices in a saved selection. The command's selection id
 * is resolved through the selection manager, and its selected ids become an id filter for the
 * device repository. An empty selection skips the query. A missing selection is reported as an
 * expired session.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.SpecifyIdsDeviceFilter;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class GetDeviceInfoController extends ErrorHandlingCommandController{

    DeviceRepository deviceRepository;
    SelectionManager selectionManager;

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    /**
     * Overridable source of ids; a SelectionNotFoundException is rethrown as
     * SessionExpiredCommandHandlingException, so the caller sees an expired session instead.
     */
    protected Collection<Long> getDeviceIds(Object commandObject){
        try {
            return selectionManager.getSelection(((GetDeviceInfoCommand)commandObject).getServerSelectionId()).getSelectedIds();
        } catch (SelectionNotFoundException e) {
            throw new SessionExpiredCommandHandlingException();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected ModelAndView doInErrorHandler(
            HttpServletRequest request,
            HttpServletResponse response, Object commandObject, BindException errors) throws Exception {
        ModelAndView result = new ModelAndView("devices_info");

        Collection<Long> deviceIds = getDeviceIds(commandObject);
        List devices;

        // With no ids no query is run and the view gets an empty list.
        if (deviceIds.size() == 0){
            devices = Collections.emptyList();
        }else{
            SpecifyIdsDeviceFilter filter = new SpecifyIdsDeviceFilter(deviceIds);
            DeviceSorter sorter = DeviceSorter.EMPTY_SORTER;
            // Passes no state, an empty sorter and a window starting at 0 that holds exactly as
            // many rows as there are ids, so one call can return every selected device.
            devices = this.deviceRepository.getDevices(null, filter, sorter, 0, deviceIds.size());
        }

        result.addObject("devices", devices);

        return result;
    }
}
