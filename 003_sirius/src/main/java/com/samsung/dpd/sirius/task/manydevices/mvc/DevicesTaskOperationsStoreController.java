/*
 * Serves one page of operation history rows for a single devices task as JSON. The handler loads
 * the task instance and builds a filter from the command's search text and optional result state.
 * It builds a sorter from the sort field and direction, then asks the repository for rows with the
 * requested columns. Value renderers are assembled per request from the device manager plus the
 * request's localisation messages. The total and failed flag come from the task instance, not from
 * the returned page.
 */
package com.samsung.dpd.sirius.task.manydevices.mvc;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.propertydescriptor.DeviceManagerServerRendererFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.LocalizationMapServerRenderersFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.task.manydevices.DevicesOperationsRepository;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.OperationsFilter;
import com.samsung.dpd.sirius.task.operations.OperationsSorter;
import com.samsung.dpd.sirius.task.operations.OperationsTaskInstance;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class DevicesTaskOperationsStoreController extends AbstractCommandController {

    private DevicesOperationsRepository taskRepository;
    private DeviceManager deviceManager;

    @Required
    public void setTaskRepository(DevicesOperationsRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    @Required
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object _cmd, BindException errors) throws Exception {
        DevicesTaskOperationStoreCommand cmd = (DevicesTaskOperationStoreCommand) _cmd;

        ModelAndView mav = new ModelAndView(new BaseJsonView());

        Long taskId = cmd.getTaskId();
        // An unknown task id yields an empty JSON view with no data, total or hasFailed entries,
        // rather than an error.
        OperationsTaskInstance taskInstance = (OperationsTaskInstance) taskRepository.loadTaskInstance(taskId);
        if (taskInstance != null) {
            OperationsFilter operationsFilter = new OperationsFilter(taskId, taskId);
            operationsFilter.setFilterString(cmd.getSearch());

            if (cmd.getState() != null) {
                // The state text is upper-cased and trimmed before the enum lookup, e.g. " done "
                // becomes "DONE". A value that names no Result constant makes valueOf throw
                // IllegalArgumentException.
                operationsFilter.setResult(Operation.Result.valueOf(cmd.getState().toUpperCase().trim()));
            }

            OperationsSorter sorter = new OperationsSorter(cmd.getSort(), cmd.getDir());

            // Columns, paging and sort all come from the command unchanged; renderers are rebuilt
            // on every request.
            List<Map<String, Object>> list = taskRepository.getHistoryModel(
                    cmd.getCols(),
                    operationsFilter,
                    sorter,
                    cmd.getStart(),
                    cmd.getLimit(),
                    createServerRendereres(request));
            // hasFailed and total describe the whole task regardless of filter and page, so the
            // client can show overall counts beside a filtered page.
            mav.addObject("hasFailed", taskInstance.getFailedOperationsNumber() > 0);
            mav.addObject("total", taskInstance.getTotalNumber());
            mav.addObject("data", list);
        }
        return mav;
    }

    private Map<Type, ServerRenderer> createServerRendereres(HttpServletRequest request) {
        // The localisation map is read from the request attribute i18nMessages, where it must have
        // been placed before this handler; the cast is unchecked.
        Map<String, String> map = (Map<String, String>) request.getAttribute("i18nMessages");
        Map<Type, ServerRenderer> result = DeviceManagerServerRendererFactory.createServerRenderersFromDeviceManager(deviceManager);
        // putAll runs after the device-manager renderers are created, so for any Type present in
        // both maps the localisation renderer replaces the device-manager one.
        result.putAll(LocalizationMapServerRenderersFactory.createServerRenderersFromRequest(map));
        return result;
    }
}
