/*
 * Turns an AddFileOnDeviceCommand into SEND operations for every device in a stored selection. It
 * supplies RunTaskController with an optional schedule and with per-device operation parameters.
 * setSelectionManager must be called before any request is handled.
 */
package com.samsung.dpd.sirius.filestorage.mvc;

import com.samsung.dpd.sirius.filestorage.core.FSDeviceOperationParameters;
import com.samsung.dpd.sirius.task.ScheduleParameters;
import com.samsung.dpd.sirius.task.TaskParameters;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.mvc.RunTaskController;
import com.samsung.dpd.sirius.task.operations.OperationsTaskParameters;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AddFileOnDeviceController extends RunTaskController {
    private static final Logger logger = Logger.getLogger(AddFileOnDeviceController.class.getName());
    private SelectionManager selectionManager;

    public AddFileOnDeviceController() {
        // Tells form binding to build an AddFileOnDeviceCommand from the request.
        setCommandClass(AddFileOnDeviceCommand.class);
    }

    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Override
    public ScheduleParameters computeScheduleParameters(HttpServletRequest request, Object commandObject) {
        AddFileOnDeviceCommand command = (AddFileOnDeviceCommand) commandObject;
        // The task is postponed only when the flag is set and a date is present; a flag without a
        // date falls through to null.
        if (command.isPostpone() && command.getPostponeDate() != null) {
            // The date field holds epoch milliseconds, which Date takes directly.
            return new ScheduleParameters(
                new Date(command.getPostponeDate()),
                ScheduleParameters.Type.POSTPONED);
        }
        // else start now
        return null;
    }

    public TaskParameters computeTaskParameters(HttpServletRequest req, Object commandObject) {
        AddFileOnDeviceCommand command = (AddFileOnDeviceCommand) commandObject;
        OperationsTaskParameters taskParameters = new OperationsTaskParameters();
        try {
            // The selection id from the form resolves to the device ids; an unknown selection
            // becomes SessionExpiredCommandHandlingException.
            Collection<Long> selectedIds =
                selectionManager.getSelection(command.getServerSelectionId()).getSelectedIds();
            FSDeviceOperationParameters opParameters = new FSDeviceOperationParameters(
                FSDeviceOperationParameters.CommandType.SEND,
                command.getFileIds());

            Collection<DeviceOperationParameters> deviceParemeters = new ArrayList<DeviceOperationParameters>();
            // Each device gets its own copy of the SEND template with its own device id, so three
            // selected devices give three operations carrying the same file ids.
            for (Long deviceId : selectedIds) {
                DeviceOperationParameters deviceCommand = opParameters.createCopy();
                deviceCommand.setDeviceId(deviceId);
                deviceParemeters.add(deviceCommand);
            }

            taskParameters.setOperationParameters(deviceParemeters);
            return taskParameters;
        } catch (SelectionNotFoundException e) {
            throw new SessionExpiredCommandHandlingException();
        }
    }
}
