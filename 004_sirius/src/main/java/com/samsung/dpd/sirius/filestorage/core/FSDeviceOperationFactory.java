/*
 * Builds FSDeviceOperation instances for the task framework from file-storage parameters, wiring
 * in the repositories and managers injected through the setters. createOperation rejects any other
 * parameter type with ClassCastException. For SEND, DELETE and DOWNLOAD it constructs the same
 * class with the same collaborators and leaves the command type inside the parameters to choose
 * the behaviour.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.operations.AbstractOperationsFactory;
import com.samsung.dpd.sirius.task.operations.OperationParameters;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepository;

import java.util.logging.Logger;

public class FSDeviceOperationFactory extends AbstractOperationsFactory {
    private static final Logger logger =
        Logger.getLogger(FSDeviceOperationFactory.class.getName());

    /**
     * These are injected through the setters and passed as they are to each new operation, so any
     * setter not called before createOperation leaves that operation with a null collaborator.
     */
    private FSFileRepository fsFileRepository;
    private FSFileManager fsFileManager;
    private DeviceRepository deviceRepository;
    private DeviceManager deviceManager;

    /**
     * @param fsFileManager
     *         the fsFileManager to set
     */
    public void setFsFileManager(FSFileManager fsFileManager) {
        this.fsFileManager = fsFileManager;
    }

    /**
     * @param fsFileRepository
     *         the fsFileRepository to set
     */
    public void setFsFileRepository(FSFileRepository fsFileRepository) {
        this.fsFileRepository = fsFileRepository;
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public DeviceOperation createOperation(OperationParameters parameters,
                                           OperationsTaskRepository operationsTaskRepository) {

        FSDeviceOperationParameters fsDeviceOperationParameters;
        // An explicit check so a wrong parameter type fails with a descriptive message rather than
        // a bare cast error.
        if (parameters instanceof FSDeviceOperationParameters) {
            fsDeviceOperationParameters = (FSDeviceOperationParameters) parameters;
        } else {
            throw new ClassCastException("Internal Error. Using wrong operation "
                                         + "parameters for factory");
        }
        // A null command type makes this switch throw NullPointerException; the device id for
        // every case comes from the parameters.
        switch (fsDeviceOperationParameters.getCommandType()) {
        case SEND:
            return new FSDeviceOperation(fsDeviceOperationParameters, deviceRepository,
                                         fsDeviceOperationParameters.getDeviceId(),
                                         operationsTaskRepository, fsFileRepository, fsFileManager,
                                         deviceManager);
        case DELETE:
            return new FSDeviceOperation(fsDeviceOperationParameters, deviceRepository,
                                         fsDeviceOperationParameters.getDeviceId(),
                                         operationsTaskRepository, fsFileRepository, fsFileManager,
                                         deviceManager);
        case DOWNLOAD:
            return new FSDeviceOperation(fsDeviceOperationParameters, deviceRepository,
                                         fsDeviceOperationParameters.getDeviceId(),
                                         operationsTaskRepository, fsFileRepository, fsFileManager,
                                         deviceManager);
        // Any other command type only logs a warning, and the method then returns null, which
        // callers must handle.
        default:
            logger.warning("invalid taskparameter - bad command");
        }

        return null;
    }

}
