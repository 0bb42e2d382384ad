/*
 * Re-attaches collaborators to a firmware installation operation that passes through the task
 * repository's memory support. processOperation lets the default support handle the operation
 * first, then injects the four collaborators held here. doPerform and computeFirmwares depend on
 * these collaborators, and an operation built with the no-argument constructor starts with all of
 * them null.
 */
package com.samsung.dpd.sirius.firmware;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.operations.DefaultOperationsTaskRepositoryMemorySupport;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepositoryMemorySupport;

public class FirmwareMemorySupport extends DefaultOperationsTaskRepositoryMemorySupport implements
        OperationsTaskRepositoryMemorySupport {

    private final FirmwareRepository firmwareRepository;
    private final DeviceRepository deviceRepository;
    private final DeviceManager deviceManager;
    private final PropertiesRepository propertiesRepository;

    public FirmwareMemorySupport(final DeviceRepository deviceRepository,
                                 final FirmwareRepository firmwareRepository, final DeviceManager deviceManager,
                                 final PropertiesRepository propertiesRepository) {
        this.deviceRepository = deviceRepository;
        this.firmwareRepository = firmwareRepository;
        this.deviceManager = deviceManager;
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * The operation must be a FirmwareInstallationOperation, or the cast throws
     * ClassCastException. The same instance is returned once its setters have been called.
     */
    @Override
    public DeviceOperation processOperation(final Operation operation) {
        super.processOperation(operation);
        final FirmwareInstallationOperation firmwareOperation =
            (FirmwareInstallationOperation) operation;
        firmwareOperation.setFirmwareRepository(firmwareRepository);
        firmwareOperation.setDeviceRepository(deviceRepository);
        firmwareOperation.setDeviceManager(deviceManager);
        firmwareOperation.setPropertiesRepository(propertiesRepository);

        return firmwareOperation;
    }
}
