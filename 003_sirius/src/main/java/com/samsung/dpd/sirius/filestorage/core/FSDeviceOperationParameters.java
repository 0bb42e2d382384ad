/*
 * Carries the command to run and the file ids it covers, with the device id kept by the base
 * class.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.task.manydevices.DeviceOperationParameters;

import java.util.Collection;
import java.util.HashSet;

public class FSDeviceOperationParameters extends DeviceOperationParameters {

    public enum CommandType {
        SEND, DELETE, DOWNLOAD
    }

    private Collection<Long> fileIds;
    private CommandType commandType;

    public FSDeviceOperationParameters() {
    }

    public FSDeviceOperationParameters(CommandType commandType, Collection<Long> fileIds) {
        super();
        this.commandType = commandType;
        // Copies the ids into a HashSet, so duplicates are dropped and later changes to the
        // caller's collection do not reach this object; a null collection throws.
        this.fileIds = new HashSet<Long>(fileIds);
    }

    public Collection<Long> getFileIds() {
        return fileIds;
    }

    /**
     * Stores the given collection as is, without copying it or removing duplicates.
     */
    public void setFileIds(Collection<Long> fileIds) {
        this.fileIds = fileIds;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    @Override
    public DeviceOperationParameters createCopy() {
        FSDeviceOperationParameters fsDeviceOperationParameters =
            new FSDeviceOperationParameters(commandType, new HashSet<Long>(fileIds));
        fsDeviceOperationParameters.setDeviceId(getDeviceId());
        return fsDeviceOperationParameters;
    }

}
