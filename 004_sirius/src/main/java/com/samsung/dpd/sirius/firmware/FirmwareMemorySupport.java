/*
 * Runs the default processing of an operation, then gives it the firmware repository, the device
 * repository and the device manager passed to this class's constructor.
 */
package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.operations.DefaultOperationsTaskRepositoryMemorySupport;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepositoryMemorySupport;

public class FirmwareMemorySupport extends DefaultOperationsTaskRepositoryMemorySupport implements OperationsTaskRepositoryMemorySupport {
    private final FirmwareRepository firmwareRepository;
    private final DeviceRepository deviceRepository;
	private final DeviceManager deviceManager;

    public FirmwareMemorySupport(DeviceRepository deviceRepository, FirmwareRepository firmwareRepository, DeviceManager deviceManager) {
        this.deviceRepository = deviceRepository;
        this.firmwareRepository = firmwareRepository;
        this.deviceManager = deviceManager;
    }

    /**
     * Every operation passed in must be a FirmwareInstallationOperation, or the cast throws
     * ClassCastException. The setters supply what an operation built with the no-argument
     * constructor lacks, and each operation receives the same shared instances.
     */
    @Override
    public DeviceOperation processOperation(Operation operation) {
        super.processOperation(operation);
        FirmwareInstallationOperation firmwareInstallationOperation = (FirmwareInstallationOperation) operation;
        firmwareInstallationOperation.setFirmwareRepository(firmwareRepository);
        firmwareInstallationOperation.setDeviceRepository(deviceRepository);
        firmwareInstallationOperation.setDeviceManager(deviceManager);
        return firmwareInstallationOperation;
    }
}
