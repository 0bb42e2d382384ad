/*
 * Extends the in-memory operations task repository support so that every operation it processes
 * receives the collaborators a device-configuration operation needs. The constructor captures the
 * configuration provider, device repository, device manager, file repository and properties
 * repository. processOperation first lets the parent process the operation, then casts it to
 * DeviceConfigurationOperation, injects all five services and returns the same instance. Any
 * operation passed in must be a DeviceConfigurationOperation, otherwise the cast throws
 * ClassCastException.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileRepository;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.operations.DefaultOperationsTaskRepositoryMemorySupport;
import com.samsung.dpd.sirius.task.operations.Operation;

public class DeviceConfigurationTaskReporitoryMemorySupport extends DefaultOperationsTaskRepositoryMemorySupport {

    protected final PropertiesRepository propertiesRepository;
    protected final DeviceRepository deviceRepository;
    protected final DeviceManager deviceManager;
    protected final FileRepository fileRepository;
    private ConfigurationProvider configurationProvider;

    /**
     * The same five service instances are injected into every operation this object processes, so
     * they are shared across operations.
     */
    public DeviceConfigurationTaskReporitoryMemorySupport(ConfigurationProvider configurationProvider, DeviceRepository deviceRepository, DeviceManager deviceManager, FileRepository fileRepository, PropertiesRepository propertiesRepository) {
        this.configurationProvider = configurationProvider;
        this.deviceRepository = deviceRepository;
        this.deviceManager = deviceManager;
        this.fileRepository = fileRepository;
        this.propertiesRepository = propertiesRepository;
    }

    @Override
    public Operation processOperation(Operation operation) {
        // The parent's processing runs before the injections below; its return value is ignored
        // and the original object is the one returned.
        super.processOperation(operation);
        DeviceConfigurationOperation deviceConfigurationOperation = ((DeviceConfigurationOperation) operation);
        deviceConfigurationOperation.setDeviceRepository(deviceRepository);
        deviceConfigurationOperation.setDeviceManager(deviceManager);
        deviceConfigurationOperation.setFileRepository(fileRepository);
        deviceConfigurationOperation.setConfigurationProvider(configurationProvider);
        deviceConfigurationOperation.setPropertiesRepository(propertiesRepository);
        return operation;
    }

}
