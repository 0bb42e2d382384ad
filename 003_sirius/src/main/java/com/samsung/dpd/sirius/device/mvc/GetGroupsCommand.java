/*
 * Holds the requested tree node: "root" or a parent group id as text.
 */
package com.samsung.dpd.sirius.device.mvc;

public class GetGroupsCommand {

    String node;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }
}
