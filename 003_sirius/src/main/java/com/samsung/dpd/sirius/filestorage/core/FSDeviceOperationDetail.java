/*
 * Holds the per-file result of a file-storage operation: file id and command type, plus the file's
 * type, name, key, status and error once processed. Equality and hash depend only on file id and
 * command type. A set therefore holds at most one detail per file and command, and a placeholder
 * equals the finished detail for the same file.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.task.operations.Detail;

public class FSDeviceOperationDetail extends Detail {

    /**
     * Id of the file this detail reports on; together with commandType it forms the detail's
     * identity.
     */
    private Long fildId;
    private FSFile.FileType type;
    private String name;
    private int key;
    private FSDeviceOperationParameters.CommandType commandType;

    public FSDeviceOperationDetail() {
    }

    public FSDeviceOperationDetail(Long fildId,
                                   FSDeviceOperationParameters.CommandType commandType) {
        this.fildId = fildId;
        this.commandType = commandType;
    }

    /**
     * Details built by the constructors without an id have a null id and command type, so any two
     * of them are equal and collapse to one in a set.
     */
    public FSDeviceOperationDetail(Status status, FSFile.FileType type, String name, int key) {
        setStatus(status);
        this.type = type;
        this.name = name;
        this.key = key;
    }


    public FSDeviceOperationDetail(Status status, Integer errorNumber, String errorDescription) {
        setErrorCode(errorNumber);
        setDescription(errorDescription);
        setStatus(status);
    }

    public FSDeviceOperationDetail(FSFile.FileType type, String name, int key, Status status,
                                   Integer errorNumber, String errorDescription) {
        setErrorCode(errorNumber);
        setDescription(errorDescription);
        setStatus(status);
        this.type = type;
        this.name = name;
        this.key = key;
    }

    public FSFile.FileType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Combines command type, then id, with the usual 31 multiplier; status, name, key and
        // error are left out, so changing them after insertion into a hash set does not move the
        // detail.
        final int prime = 31;
        int result = 0;
        result = prime * result + ((commandType == null) ? 0 : commandType.hashCode());
        result = prime * result + ((fildId == null) ? 0 : fildId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FSDeviceOperationDetail other = (FSDeviceOperationDetail) obj;
        if (commandType == null) {
            if (other.commandType != null) {
                return false;
            }
        } else if (!commandType.equals(other.commandType)) {
            return false;
        }
        if (fildId == null) {
            if (other.fildId != null) {
                return false;
            }
        } else if (!fildId.equals(other.fildId)) {
            return false;
        }
        return true;
    }

    public void setType(FSFile.FileType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * @return the commandType
     */
    public FSDeviceOperationParameters.CommandType getCommandType() {
        return commandType;
    }

    /**
     * @param commandType
     *         the commandType to set
     */
    public void setCommandType(FSDeviceOperationParameters.CommandType commandType) {
        this.commandType = commandType;
    }

    public Long getFildId() {
        return fildId;
    }

    public void setFildId(Long fildId) {
        this.fildId = fildId;
    }


}
