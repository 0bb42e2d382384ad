/*
 * Holds a device id, a template name and an overwrite flag for reading a template from a device.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

public class ReadTemplateFromDeviceCommand {

    private Long deviceId;
    private String templateName;
    /**
     * A primitive boolean, so it stays false when the request does not set it.
     */
    private boolean overwrite;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }
}
