/*
 * Builds one DeviceConfigurationOperation per device, handing it the collaborators injected into
 * this factory through its setters. createOperation reads the device id from the parameters and
 * passes that id, the parameters and the shared repositories and device manager to the operation's
 * constructor. It then attaches the configuration provider separately. Every operation created
 * shares the same collaborator instances, and each one gets whatever was set at the moment it was
 * created.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileRepository;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;
import com.samsung.dpd.sirius.task.operations.AbstractOperationsFactory;
import com.samsung.dpd.sirius.task.operations.Operation;
import com.samsung.dpd.sirius.task.operations.OperationFactory;
import com.samsung.dpd.sirius.task.operations.OperationParameters;
import com.samsung.dpd.sirius.task.operations.OperationsTaskRepository;

import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Required;

public class DeviceConfigurationOperationFactory extends AbstractOperationsFactory implements OperationFactory {

    private static final Logger logger = Logger.getLogger(DeviceConfigurationOperationFactory.class.getName());

    private DeviceRepository deviceRepository;
    private DeviceManager deviceManager;
    private FileRepository fileRepository;
    private PropertiesRepository propertiesRepository;
    private ConfigurationProvider configurationProvider;

    @Override
    public Operation createOperation(OperationParameters parameters, OperationsTaskRepository repository) {
        // The cast assumes the caller always supplies DeviceOperationParameters; any other
        // OperationParameters type throws ClassCastException here, before any operation is built.
        Long deviceId = ((DeviceOperationParameters) parameters).getDeviceId();
        logger.fine("Creating operation for " + deviceId);
        DeviceConfigurationOperation operation = new DeviceConfigurationOperation((DeviceOperationParameters) parameters,
                deviceRepository, deviceManager, deviceId, fileRepository, propertiesRepository);
        // The provider is given after construction rather than through the constructor, so it is
        // null on the operation if setConfigurationProvider was never called.
        operation.setConfigurationProvider(configurationProvider);
        return operation;
    }

    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    public DeviceRepository getDeviceRepository() {
        return deviceRepository;
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void setFileRepository(FileRepository fileRepository) {
        this.fileRepository = fileRepository;
    }

}
