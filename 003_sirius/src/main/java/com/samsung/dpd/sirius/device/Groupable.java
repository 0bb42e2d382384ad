/*
 * Exposes read and write access to a group id and group name.
 */
package com.samsung.dpd.sirius.device;

public interface Groupable {

    Long getGroupId();

    void setGroupId(Long groupId);

    String getGroupName();

    void setGroupName(String name);

}
