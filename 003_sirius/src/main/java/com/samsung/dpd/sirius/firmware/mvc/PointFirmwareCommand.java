package com.samsung.dpd.sirius.firmware.mvc;

/**
 * Command pointing to one firmware by its id.
 */
public class PointFirmwareCommand {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
