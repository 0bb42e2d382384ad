/*
 * Holds a tree node id as a Long, bound from the request.
 */
package com.samsung.dpd.sirius.device.mvc;

public class GetGroupsJsonCommand {

    Long node;

    public Long getNode() {
        return node;
    }

    public void setNode(Long node) {
        this.node = node;
    }
}
