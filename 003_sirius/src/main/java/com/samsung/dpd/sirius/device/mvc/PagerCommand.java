/*
 * Bean holding the offset bound from a pager request.
 */
package com.samsung.dpd.sirius.device.mvc;

public class PagerCommand {

    int offset;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
