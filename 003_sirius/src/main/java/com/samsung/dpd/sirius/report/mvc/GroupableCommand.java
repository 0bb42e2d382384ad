/*
 * Groupable for commands, redeclaring the group-name accessors.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.device.Groupable;

public interface GroupableCommand extends Groupable {

    @Override
    String getGroupName();

    @Override
    void setGroupName(String groupName);
}
