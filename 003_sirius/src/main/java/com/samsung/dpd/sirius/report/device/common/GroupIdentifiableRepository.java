/*
 * Adds listing rows by group to the group-deletion contract.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.Group;

import java.util.List;

public interface GroupIdentifiableRepository<T> extends GroupRemovableRepository {

    List<T> getList(Group group);

}
