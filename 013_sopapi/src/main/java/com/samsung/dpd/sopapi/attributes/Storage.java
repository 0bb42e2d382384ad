/*
 * Holds one storage-table row: storage type, allocation unit size and size, each null until set.
 */
package com.samsung.dpd.sopapi.attributes;

/**
 * A row of the hrStorageTable.
 */
public class Storage {
    public enum Type { OTHER, RAM, VIRTUAL_MEMORY, FIXED_DISK, REMOVABLE_DISK, FLOPPY_DISK, COMPACT_DISC, RAM_DISK, FLASH_MEMORY, NETWORK_DISK }

    private Type type;
    private Integer allocationUnits;
    /**
     * If size counts allocation units, as in the hrStorageTable, bytes are allocationUnits times
     * size; both are int, so multiply in long: 4096 × 1,000,000 = 4,096,000,000 already exceeds
     * Integer.MAX_VALUE.
     */
    private Integer size;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Integer getAllocationUnits() {
        return allocationUnits;
    }

    public void setAllocationUnits(Integer allocationUnits) {
        this.allocationUnits = allocationUnits;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
