package com.samsung.dpd.sirius.report.mvc;

/**
 * The node of the report tree whose categories or report types are listed ("all" or none: the root)
 */
public class GetReportTypesCommand {
    private String node;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }
}
