package com.samsung.dpd.sirius.trouble.mvc;

/**
 * The alert configuration saved by the configuration page: "troubleId!severityLevelId!level," for each alert
 */
public class ConfigurationCommand {
    private String values;

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
