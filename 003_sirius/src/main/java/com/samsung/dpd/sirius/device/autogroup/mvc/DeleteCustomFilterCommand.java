/*
 * Request command naming, by int id, the custom filter to delete.
 */
package com.samsung.dpd.sirius.device.autogroup.mvc;

public class DeleteCustomFilterCommand {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
