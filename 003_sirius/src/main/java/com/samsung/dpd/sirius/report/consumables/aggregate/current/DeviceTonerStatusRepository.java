/*
 * Counts devices in a group by their toner state; per-device deletion comes from
 * GroupDeviceRemoveableRepository.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;

public interface DeviceTonerStatusRepository extends GroupDeviceRemoveableRepository {

    public long getTotalNumber(Long groupId, ConsumablesState consumablesState);

}
