/*
 * Carries the template id that the get and delete template controllers read after casting their
 * command object.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

public class PointBatchConfigTemplateCommand {
    private String templateid;

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }
}
