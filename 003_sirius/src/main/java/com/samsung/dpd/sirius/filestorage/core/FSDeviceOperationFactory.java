package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperation;
import com.samsung.dpd.sirius.task.operations.AbstractOperationsFactory;
import com.samsung.dpd.sirius.task.operations.OperationParameters;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepository;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Required;

/**
 * parameter factory for file storage. Unwraps Device Operation parameters and creates appropriate
 * {@link FSDeviceOperation}
 */
public class FSDeviceOperationFactory extends AbstractOperationsFactory {

            private static final Logger logger = Logger.getLogger(FSDeviceOperationFactory.class.getName());

    /**
     * DAO (Data Access Object) for FSFile entities
     */
    private FSFileRepository fsFileRepository;
    /**
     * Manager for storing file to a storage dir and access it
     */
    private FSFileManager fsFileManager;

    /**
     * Data Access Object for Device entities
     */
    private DeviceRepository deviceRepository;
    /**
     * Device Manager for all device administration
     */
    private DeviceManager deviceManager;

    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * Set a Spring-injected {@link com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager}
     *
     * @param fsFileManager
     */
    public void setFsFileManager(FSFileManager fsFileManager) {
        this.fsFileManager = fsFileManager;
    }

    /**
     * Set a Spring-injected {@link com.samsung.dpd.sirius.filestorage.core.FSFileRepository}
     *
     * @param fsFileRepository
     */
    public void setFsFileRepository(FSFileRepository fsFileRepository) {
        this.fsFileRepository = fsFileRepository;
    }

    /**
     * Set a Spring-injected {@link com.samsung.dpd.sirius.device.DeviceRepository}
     *
     * @param deviceRepository
     */
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    /**
     * Set a Spring-injected {@link com.samsung.dpd.sirius.device.DeviceManager}
     *
     * @param deviceManager
     */
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Creates operation by parameters. Does not store them to the repository.
     *
     * @param parameters       parameters
     * @param tasksRepository  tasksRepository
     * @return new operation
     */
    @Override
    public DeviceOperation createOperation(OperationParameters parameters, OperationsTaskRepository tasksRepository) {
        if( parameters instanceof FSDeviceOperationParameters){
            FSDeviceOperationParameters fsParameters = (FSDeviceOperationParameters)parameters;
            switch( fsParameters.getCommandType() ){
                case SEND:
                    // The operation targets the device id set on these parameters, not one chosen
                    // by the factory.
                    return new FSDeviceOperation(fsParameters, deviceRepository, fsParameters.getDeviceId(), tasksRepository, fsFileRepository, fsFileManager, deviceManager, propertiesRepository);
                case DELETE:
                    return new FSDeviceOperation(fsParameters, deviceRepository, fsParameters.getDeviceId(), tasksRepository, fsFileRepository, fsFileManager, deviceManager, propertiesRepository);
                case DOWNLOAD:
                    return new FSDeviceOperation(fsParameters, deviceRepository, fsParameters.getDeviceId(), tasksRepository, fsFileRepository, fsFileManager, deviceManager,propertiesRepository);
                default:
                    logger.warning("invalid taskparameter - bad command");
                    return null;
            }
        } else {
            throw new ClassCastException("Internal Error. Using wrong operation parameters for factory");
        }
    }
}
