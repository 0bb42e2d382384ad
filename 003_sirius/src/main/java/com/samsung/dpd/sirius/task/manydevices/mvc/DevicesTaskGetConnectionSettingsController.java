/*
 * Connection-settings read controller for task screens. The selection supplied by the base class
 * holds operation ids, and this class maps them to the device ids the base class works with.
 */
package com.samsung.dpd.sirius.task.manydevices.mvc;

import com.samsung.dpd.sirius.device.mvc.GetConnectionSettingsController;
import com.samsung.dpd.sirius.task.manydevices.DevicesOperationsRepository;
import com.samsung.dpd.sirius.utils.mvc.selection.Selection;

import java.util.List;

public class DevicesTaskGetConnectionSettingsController extends GetConnectionSettingsController {

    private DevicesOperationsRepository devicesOperationsRepository;

    public DevicesOperationsRepository getDevicesOperationsRepository() {
        return devicesOperationsRepository;
    }

    public void setDevicesOperationsRepository(DevicesOperationsRepository devicesOperationsRepository) {
        this.devicesOperationsRepository = devicesOperationsRepository;
    }

    @Override
    protected List<Long> getSelectedDeviceIds(Selection selection) {
        // The result comes straight from the repository, so duplicates or order follow its query.
        return devicesOperationsRepository.getDeviceIdsThatCorrespondsToOperationIds(selection.getSelectedIds());
    }
}
