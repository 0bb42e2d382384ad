/*
 * Connection-settings write controller for task screens. The selection supplied by the base class
 * holds operation ids, and this class maps them to the device ids the base class applies settings
 * to.
 */
package com.samsung.dpd.sirius.task.manydevices.mvc;

import com.samsung.dpd.sirius.device.mvc.SetConnectionSettingsController;
import com.samsung.dpd.sirius.task.manydevices.DevicesOperationsRepository;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;

import java.util.Collection;

public class DevicesTaskSetConnectionSettingsController extends SetConnectionSettingsController {

    private DevicesOperationsRepository devicesOperationsRepository;

    public DevicesOperationsRepository getDevicesOperationsRepository() {
        return devicesOperationsRepository;
    }

    public void setDevicesOperationsRepository(DevicesOperationsRepository devicesOperationsRepository) {
        this.devicesOperationsRepository = devicesOperationsRepository;
    }

    @Override
    protected Collection<Long> getSelectedDeviceIds(Selection selection) {
        return devicesOperationsRepository.getDeviceIdsThatCorrespondsToOperationIds(selection.getSelectedIds());
    }
}
