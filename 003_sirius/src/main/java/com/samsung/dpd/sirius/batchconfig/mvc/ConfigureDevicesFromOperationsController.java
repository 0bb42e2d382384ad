/*
 * Variant of ConfigureDevicesController for forms posted from a list of device operations. The
 * server selection holds operation ids, which the operations repository maps to device ids. Only
 * serverSelectionId is read, so a deviceId parameter is ignored here. An unknown or missing
 * selection gives null, which the parent turns into the no-devices error.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import com.samsung.dpd.sirius.task.manydevices.DevicesOperationsRepository;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * Overrides computeDeviceIds() from superclass: selected ids are operation ids
 */
public class ConfigureDevicesFromOperationsController extends ConfigureDevicesController {

    private DevicesOperationsRepository devicesOperationsRepository;

    @Override
    protected Collection<Long> computeDeviceIds() {
        String serverSelectionId = captureParam(SERVER_SELECTION_ID_PARAM);
        getRequestData().remove(SERVER_SELECTION_CLEAR_PARAM);
        if (serverSelectionId != null) {
            try {
                Selection selection = getSelectionManager().getSelection(serverSelectionId);
                Set<Long> operationIds = selection.getSelectedIds();
                // The repository decides the returned collection; an empty result still trips the
                // parent's empty check, and null trips its null check.
                return devicesOperationsRepository.getDeviceIdsThatCorrespondsToOperationIds(operationIds);
            } catch (SelectionNotFoundException e) { //NOSONAR
                return null;
            }
        }
        return null;
    }

    @Required
    public void setDevicesOperationsRepository(DevicesOperationsRepository devicesOperationsRepository) {
        this.devicesOperationsRepository = devicesOperationsRepository;
    }

}
