/*
 * Deletes the stored records of one device within one group.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

public interface GroupDeviceRemoveableRepository {
    public void delete(Long deviceId, Long groupId);
}
