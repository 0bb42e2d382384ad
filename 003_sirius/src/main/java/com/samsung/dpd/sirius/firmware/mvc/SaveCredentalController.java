/*
 * Saves one login and password on every device behind a set of selected operations. The command
 * names a server-side selection of operation ids that is kept in SelectionManager. Those ids are
 * mapped to device ids through the operations repository. The credentials are then written for all
 * of those devices in a single DeviceRepository call. Exceptions propagate to the
 * ErrorHandlingCommandController base.
 */
package com.samsung.dpd.sirius.firmware.mvc;

import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.manydevices.DevicesOperationsRepository;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class SaveCredentalController extends ErrorHandlingCommandController {

    private DeviceRepository deviceRepository;
    private SelectionManager selectionManager;
    private DevicesOperationsRepository taskRepository;

    @Required
    public void setTaskRepository(DevicesOperationsRepository taskRepository) {
        this.taskRepository = taskRepository;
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
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request,
            HttpServletResponse response, Object commandObject, BindException errors)
            throws Exception {

        SaveCredentialsCommand command = (SaveCredentialsCommand) commandObject;
        // The selection must already have been saved under this id, for example by a select-all
        // controller; the id comes from the client in the command.
        Selection taskSelection = selectionManager.getSelection(command.getServerSelectionId());

        Set taskIds = taskSelection.getSelectedIds();
        // Operation ids become device ids here, so credentials land on devices rather than on the
        // operations the user picked.
        List deviceIds = taskRepository.getDeviceIdsThatCorrespondsToOperationIds(taskIds);
        // The same login and password are applied to every device in the list.
        deviceRepository.saveDeviceCredentials(deviceIds, command.getLogin(), command.getPassword());
    }
}
