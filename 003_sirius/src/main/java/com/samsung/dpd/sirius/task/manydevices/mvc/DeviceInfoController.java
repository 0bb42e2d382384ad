/*
 * Reuses the generic device-info controller but resolves device ids differently. The client's
 * server-side selection here holds operation ids. They are looked up through the session's
 * selection manager and translated into device ids by the devices operations repository.
 */
package com.samsung.dpd.sirius.task.manydevices.mvc;

import com.samsung.dpd.sirius.device.mvc.GetDeviceInfoCommand;
import com.samsung.dpd.sirius.device.mvc.GetDeviceInfoController;
import com.samsung.dpd.sirius.task.manydevices.DevicesOperationsRepository;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Required;

public class DeviceInfoController extends GetDeviceInfoController {
    private DevicesOperationsRepository devicesOperationsRepository;

    @Required
    public void setDevicesOperationsRepository(DevicesOperationsRepository devicesOperationsRepository) {
        this.devicesOperationsRepository = devicesOperationsRepository;
    }

    @Override
    protected Collection<Long> getDeviceIds(Object command) {
        try {
            GetDeviceInfoCommand getDeviceInfoCommand = (GetDeviceInfoCommand)command;
            // The command carries only the selection's id; the selection itself lives on the
            // server.
            Selection selection = getSelectionManager().getSelection(getDeviceInfoCommand.getServerSelectionId());
            return devicesOperationsRepository.getDeviceIdsThatCorrespondsToOperationIds(selection.getSelectedIds());
        } catch (SelectionNotFoundException e) {
            // A missing selection is reported as an expired session, so the client gets the
            // session-expired handling instead of a raw lookup failure.
            throw new SessionExpiredCommandHandlingException();
        }
    }
}
