package com.samsung.dpd.sirius.firmware.mvc;

import java.util.Collection;

/**
 * Command used for installing firmwares.
 */
public class InstallFirmwareCommand {

    /**
     * Firmware versions. Each entry consists of model name and firmware id delimited by '-'; a '-' inside the model
     * name is written as '--'.
     */
    private Collection<String> firmwaresModels;

    /**
     * Whether the installation is postponed to the postpone date.
     */
    private boolean isPostpone;

    /**
     * Time of postpone.
     */
    private Long postponeDate;

    /** Server selection id. */
    private String serverSelectionId;

    /**
     * Example: model "AB-1" with firmware 42 is sent as "AB--1-42". Only '-' in the model is
     * doubled; the id after the separator is not unescaped.
     */
    public Collection<String> getFirmwaresModels() {
        return firmwaresModels;
    }

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    /**
     * Installation is scheduled only when this flag is true and a postpone date is also given;
     * either one alone schedules nothing.
     */
    public boolean isPostpone() {
        return isPostpone;
    }

    public void setFirmwaresModels(Collection<String> firmwaresModels) {
        this.firmwaresModels = firmwaresModels;
    }

    public void setPostpone(boolean isPostpone) {
        this.isPostpone = isPostpone;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }

    /**
     * Sets postpone date
     * 
     * @param postponeDate
     *            time of postpone
     */
    public void setPostponeDate(Long postponeDate) {
        this.postponeDate = postponeDate;
    }

    /**
     * Gets postpone date of firmwares install.
     * 
     * @return postpone date or null if it wasn't specified.
     */
    public Long getPostponeDate() {
        // Milliseconds since the epoch, passed to new Date(long).
        return postponeDate;
    }

}
