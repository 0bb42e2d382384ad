/*
 * Carries the template id, as text, bound from the request to select a discovery template.
 */
package com.samsung.dpd.sirius.discovery.mvc;

public class GetDiscoveryTemplateCommand {
    String templateid;

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }
}
