/*
 * Request command for the filter list; its one flag, custom, is false unless the request sets it.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

public class DataCustomFiltersCommand {

    private boolean custom;

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
