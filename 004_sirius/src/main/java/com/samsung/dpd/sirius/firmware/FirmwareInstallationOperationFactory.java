/*
 * Builds FirmwareInstallationOperation instances for the operations framework from the parameters,
 * plus repositories and a device manager set through setters. All three setters must be called
 * before createOperation, which reads the device for the parameters' device id from the device
 * repository. The task repository argument is not used.
 */
package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.operations.AbstractOperationsFactory;
import com.samsung.dpd.sirius.task.operations.OperationParameters;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepository;

public class FirmwareInstallationOperationFactory extends AbstractOperationsFactory {

    private FirmwareRepository firmwareRepository;
    private DeviceRepository deviceRepository;
    private DeviceManager deviceManager;

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    
    public void setFirmwareRepository(FirmwareRepository firmwareRepository) {
        this.firmwareRepository = firmwareRepository;
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    /**
     * The parameters must be DeviceOperationParameters, or the cast throws ClassCastException; the
     * device is looked up once here and passed to the operation's constructor.
     */
    @Override
    public DeviceOperation createOperation(OperationParameters operationParameters, OperationsTaskRepository taskRepository) {
        return new FirmwareInstallationOperation((DeviceOperationParameters)operationParameters,firmwareRepository,deviceRepository,deviceRepository.getDevice(((DeviceOperationParameters)operationParameters).getDeviceId()),deviceManager);
    }
}
