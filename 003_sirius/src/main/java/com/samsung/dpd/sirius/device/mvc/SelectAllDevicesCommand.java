/*
 * Request command for selecting every device, with a selection value and a state filter, both
 * strings that stay null when the request does not send them.
 */
package com.samsung.dpd.sirius.device.mvc;

public class SelectAllDevicesCommand {

    private String selection;
    private String stateFilter;

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getStateFilter() {
        return stateFilter;
    }

    public void setStateFilter(String stateFilter) {
        this.stateFilter = stateFilter;
    }
}
