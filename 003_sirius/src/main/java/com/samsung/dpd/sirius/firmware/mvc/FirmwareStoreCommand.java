package com.samsung.dpd.sirius.firmware.mvc;

/**
 * A page of the firmware store: the index of its first firmware and the number of firmwares (0: all).
 */
public class FirmwareStoreCommand {

    private int start;

    private int limit;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

}
