/*
 * Keeps device configuration operations in memory. After the parent processes an operation, it
 * attaches the device repository, device manager, file repository and configuration provider given
 * at construction.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileRepository;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.operations.DefaultOperationsTaskRepositoryMemorySupport;
import com.samsung.dpd.sirius.task.operations.Operation;

public class DeviceConfigurationTaskReporitoryMemorySupport extends DefaultOperationsTaskRepositoryMemorySupport {

    protected final DeviceRepository deviceRepository;
    protected final DeviceManager deviceManager;
    protected final FileRepository fileRepository;
    private ConfigurationProvider configurationProvider;

    public DeviceConfigurationTaskReporitoryMemorySupport(ConfigurationProvider configurationProvider,
            DeviceRepository deviceRepository, DeviceManager deviceManager, FileRepository fileRepository) {
        this.configurationProvider = configurationProvider;
        this.deviceRepository = deviceRepository;
        this.deviceManager = deviceManager;
        this.fileRepository = fileRepository;
    }

    @Override
    public Operation processOperation(Operation op) {
        // The parent's return value is not used; the same op instance is returned at the end.
        super.processOperation(op);
        // Every operation passed here must be a DeviceConfigurationOperation, or the cast throws
        // ClassCastException.
        DeviceConfigurationOperation devicePollOperation = (DeviceConfigurationOperation) op;
        // The collaborators are set on every call, so each processed operation holds the instances
        // given to this repository's constructor.
        devicePollOperation.setDeviceRepository(deviceRepository);
        devicePollOperation.setDeviceManager(deviceManager);
        devicePollOperation.setFileRepository(fileRepository);
        devicePollOperation.setConfigurationProvider(configurationProvider);
        return op;
    }

}
