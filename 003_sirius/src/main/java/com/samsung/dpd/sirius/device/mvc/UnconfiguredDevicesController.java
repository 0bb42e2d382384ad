/*
 * Serves one page of unconfigured devices to the "devices_unconfigured_json" view, using the
 * paging, search and sort values of the bound Command. The page also carries the total match count
 * and the state of a server-side selection. handle updates that selection from request parameters
 * prefixed "serverSelection". If none exists, it creates and saves a new one. It then reports the
 * selection id, the total selected count and which devices on the current page are selected.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.UnconfiguredDevice;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.util.WebUtils;

public class UnconfiguredDevicesController extends AbstractCommandController {
    private DeviceRepository deviceRepository;
    private SelectionManager selectionManager;

    /**
     * Bound request values: start and limit page the list; search filters it; sort and dir are
     * passed to the repository unchanged.
     */
    public static class Command {
        int start;
        int limit;

        String search;
        String sort;
        String dir;

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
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
    protected ModelAndView handle(HttpServletRequest httpServletRequest,
                                  HttpServletResponse httpServletResponse,
                                  Object o,
                                  BindException e) throws Exception {
        Command command = (Command) o;

        // Only the requested page is loaded; the count below uses the same search so the client
        // can page through every match.
        List<UnconfiguredDevice> devices =
                deviceRepository.getUnconfiguredDevices(command.getSearch(), command.getStart(), command.getLimit(),
                        command.getSort(), command.getDir());

        ModelAndView mav = new ModelAndView("devices_unconfigured_json");

        mav.addObject("devices", devices);
        mav.addObject("totalCount", deviceRepository.getUnconfiguredDevicesTotalNumber(command.getSearch()));

        Selection selection;

        try {
            // Every parameter whose name begins with "serverSelection" is handed to the selection
            // manager to apply the client's selection changes.
            final Map parameters = WebUtils.getParametersStartingWith(httpServletRequest, "serverSelection");
            selection = selectionManager.updateSelection(parameters);
        } catch (SelectionNotFoundException exc) {
            // An unknown selection is replaced by a new, saved one, so the response always carries
            // a usable selection id.
            selection = new Selection();
            selectionManager.saveSelection(selection);
        }

        mav.addObject("selection", selection.getId());
        mav.addObject("selectedCount", selection.getSelectedCount());
        // selectedCount covers the whole selection, while selectedIds is cut down to the devices
        // on this page. For example, with {5, 9} selected and devices 9 and 12 on the page, the
        // set sent is {9}.
        Set<Long> selectedDeviceIds = new HashSet<Long>();
        Set<Long> selectedIds = selection.getSelectedIds();
        for (UnconfiguredDevice dev : devices) {
            if (selectedIds.contains(dev.getId())) {
                selectedDeviceIds.add(dev.getId());
            }
        }
        mav.addObject("selectedIds", selectedDeviceIds);


        return mav;
    }
}
