package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.operations.DefaultOperationsTaskRepositoryMemorySupport;
import com.samsung.dpd.sirius.task.operations.Operation;

/**
 * Support to run device configuration operations in a memory-based repoistory
 */
public class DeviceConfigurationTaskReporitoryMemorySupport extends DefaultOperationsTaskRepositoryMemorySupport {
    
    /**
     * Repository used by all configuration operations
     */
    protected final DeviceRepository deviceRepository;
    /**
     * Manager used by all configuration opertions
     */
    protected final DeviceManager deviceManager;

    @SuppressWarnings("javadoc")
    public DeviceConfigurationTaskReporitoryMemorySupport(final DeviceRepository deviceRepository,
    	final DeviceManager deviceManager) {
        super();
        this.deviceRepository = deviceRepository;
        this.deviceManager = deviceManager;
    }

    /**
     * Sets repository and manager in the configuration operation.
     */
    @Override
    public Operation processOperation(final Operation operation) {
        // Base processing runs first. Its return value is dropped, and the same instance is
        // returned after the injection below.
        super.processOperation(operation);
        // The cast throws ClassCastException for any operation that is not a
        // DeviceConfigurationOperation, so this support accepts only those.
        final DeviceConfigurationOperation operation_ = (DeviceConfigurationOperation) operation;
        // Every processed operation gets the same shared repository and manager.
        operation_.setDeviceRepository(deviceRepository);
        operation_.setDeviceManager(deviceManager);
        return operation;
    }  
}
