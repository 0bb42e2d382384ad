/*
 * Selects all unconfigured devices matching a search string and stores their ids under the
 * selection value sent with the request. It replies with JSON giving success, the selection id and
 * the selected count. The search string goes to the repository unchanged, so the repository
 * decides how it matches.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class SelectAllUnconfiguredDevicesController extends ErrorHandlingCommandController {

    DeviceRepository deviceRepository;
    SelectionManager selectionManager;

    /**
     * Bound from the request parameters selection and search; a field stays null when its
     * parameter is absent.
     */
    public static class Command {
        String selection;
        String search;

        public String getSelection() {
            return selection;
        }

        public void setSelection(String selection) {
            this.selection = selection;
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }
    }

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest request, HttpServletResponse response, Object object, BindException bindException) throws Exception {
        Command command = (Command) object;
        // The ids come straight from the repository; no state filter or request-parameter filter
        // is applied here.
        Selection selection = new Selection(command.getSelection(), deviceRepository.getUnconfiguredDeviceIds(command.getSearch()));
        selectionManager.saveSelection(selection);

        ModelAndView modelAndView = new ModelAndView(new BaseJsonView());
        modelAndView.addObject("success", "true");
        modelAndView.addObject("selection", selection.getId());
        modelAndView.addObject("selectedCount", selection.getSelectedCount());
        return modelAndView;
    }
}
