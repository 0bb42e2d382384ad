/*
 * Prepares file-storage device operations for execution. The base class processes each operation
 * first, and then this class injects the device and file repositories and managers it holds into
 * the operation, so the operation can reach storage and devices while it runs.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.operations.DefaultOperationsTaskRepositoryMemorySupport;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepositoryMemorySupport;

public class FSMemorySupport extends DefaultOperationsTaskRepositoryMemorySupport implements
		OperationsTaskRepositoryMemorySupport {

	private final DeviceRepository deviceRepository;
	private final FSFileRepository fsFileRepository;
	private final FSFileManager fsFileManager;
	private final DeviceManager deviceManager;

	public FSMemorySupport(DeviceRepository deviceRepository, FSFileRepository fsFileRepository, FSFileManager fsFileManager, DeviceManager deviceManager) {
		this.deviceRepository = deviceRepository;
		this.fsFileRepository = fsFileRepository;
		this.fsFileManager = fsFileManager;
		this.deviceManager = deviceManager;
	}

	@Override
	public DeviceOperation processOperation(Operation operation){
		super.processOperation(operation);
		// The cast requires every operation routed here to be an FSDeviceOperation; any other
		// Operation subtype fails with ClassCastException after the base processing has already
		// run.
		FSDeviceOperation fsop = (FSDeviceOperation)operation;
		fsop.setDeviceRepository(this.deviceRepository);
		fsop.setFsFileRepository(fsFileRepository);
		fsop.setFsFileManager(fsFileManager);
		fsop.setDeviceManager(this.deviceManager);
        return fsop;
	}

}
