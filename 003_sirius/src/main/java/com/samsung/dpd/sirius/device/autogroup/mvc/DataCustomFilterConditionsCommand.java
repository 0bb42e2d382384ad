/*
 * Request command naming, by int id, the custom filter whose conditions are asked for.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

public class DataCustomFilterConditionsCommand {

    private int filterId;

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }
}
