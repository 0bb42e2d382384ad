/*
 * Readies file-storage device operations for the operations task repository. Each operation first
 * goes through the superclass's processing and is then given the device and file repositories and
 * managers this class holds, so it can do its work when run. The value the superclass returns is
 * dropped, and the same operation object is returned.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.operations.DefaultOperationsTaskRepositoryMemorySupport;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepositoryMemorySupport;

public class FSDeviceMemorySupport extends DefaultOperationsTaskRepositoryMemorySupport implements
        OperationsTaskRepositoryMemorySupport {

    private final FSFileRepository fsFileRepository;
    private final FSFileManager fsFileManager;
    private final DeviceRepository deviceRepository;
    private final DeviceManager deviceManager;

    public FSDeviceMemorySupport(DeviceRepository deviceRepository,
                                 FSFileRepository fsFileRepository,
                                 FSFileManager fsFileManager,
                                 DeviceManager deviceManager) {
        this.deviceRepository = deviceRepository;
        this.fsFileRepository = fsFileRepository;
        this.fsFileManager = fsFileManager;
        this.deviceManager = deviceManager;
    }

    @Override
    public DeviceOperation processOperation(Operation operation) {
        // The superclass step runs before the cast, and the operation must be an FSDeviceOperation
        // or the cast throws ClassCastException.
        super.processOperation(operation);
        FSDeviceOperation fsDeviceOperation = (FSDeviceOperation) operation;
        fsDeviceOperation.setDeviceRepository(deviceRepository);
        fsDeviceOperation.setFsFileRepository(fsFileRepository);
        fsDeviceOperation.setFsFileManager(fsFileManager);
        fsDeviceOperation.setDeviceManager(deviceManager);
        return fsDeviceOperation;
    }
}
