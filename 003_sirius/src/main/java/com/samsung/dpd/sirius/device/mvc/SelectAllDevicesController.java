/*
 * Selects every device that matches the request's filter in one step rather than page by page. The
 * filter is built from all request parameters, and the command's state filter picks which id query
 * runs. The resulting ids are stored under the command's selection value through the selection
 * manager. The JSON reply reports success, the selection id and how many devices it holds.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.BatchDeviceFilter;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.WebUtils;

public class SelectAllDevicesController extends ErrorHandlingCommandController {

    DeviceRepository deviceRepository;
    DeviceListFilterFactory deviceListFilterFactory;
    SelectionManager selectionManager;

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setDeviceListFilterFactory(DeviceListFilterFactory deviceListFilterFactory) {
        this.deviceListFilterFactory = deviceListFilterFactory;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object object, BindException bindException) throws Exception {
        SelectAllDevicesCommand command = (SelectAllDevicesCommand) object;
        // An empty prefix hands every request parameter, names unchanged, to the filter factory.
        BatchDeviceFilter deviceFilter = deviceListFilterFactory.createFilter(WebUtils.getParametersStartingWith(request, ""));
        List<Long> deviceIds;
        // showBlockedDevices restricts the ids to BLOCKED devices, any other non-null value passes
        // a null state, and a missing value uses the filter-only query.
        if (command.getStateFilter() != null) {
            if (command.getStateFilter().equals("showBlockedDevices"))
                deviceIds = deviceRepository.getDeviceIds(Device.State.BLOCKED, deviceFilter);            
            else
                deviceIds = deviceRepository.getDeviceIds(null, deviceFilter );
        } else
            deviceIds = deviceRepository.getDeviceIds(deviceFilter );
        
        Selection selection = new Selection(command.getSelection(), deviceIds);
        // Saved before the reply is built, so later requests that quote the returned id find the
        // new ids.
        selectionManager.saveSelection(selection);

        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        modelAndView.addObject("success", "true");
        modelAndView.addObject("selection", selection.getId());
        modelAndView.addObject("selectedCount", selection.getSelectedCount());
        return modelAndView;
    }
}
