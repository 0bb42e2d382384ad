/*
 * Bean holding the trouble data gathering mode, mapped to the property key "trouble.datagathering"
 * through the SerializableProperty annotation.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.configuration.SerializableProperty;

/**
 * TroubleGatheringSettings
 */
public class TroubleGatheringSettings {

    private static final String datagatheringPropertyName = "trouble.datagathering";

    @SerializableProperty(name = datagatheringPropertyName)
    private String troubleDataGathering;

    public String getTroubleDataGathering() {
        // A null field reads back as "dataPolling", while the field itself stays null.
        return troubleDataGathering == null ? "dataPolling" : troubleDataGathering;
    }

    public void setTroubleDataGathering(String troubleDataGathering) {
        this.troubleDataGathering = troubleDataGathering;
    }
}
