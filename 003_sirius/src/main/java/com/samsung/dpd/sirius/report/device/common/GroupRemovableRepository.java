/*
 * Contract for repositories that remove all rows tied to one group.
 */
package com.samsung.dpd.sirius.report.device.common;

import com.samsung.dpd.sirius.device.Group;

public interface GroupRemovableRepository {

    void delete(Group group);

}
