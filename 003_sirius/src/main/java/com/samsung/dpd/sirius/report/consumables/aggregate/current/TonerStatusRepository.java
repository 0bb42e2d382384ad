/*
 * Counts toner status records in a group by toner type and state; per-device deletion is inherited
 * from GroupDeviceRemoveableRepository.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;

public interface TonerStatusRepository extends GroupDeviceRemoveableRepository {

    public long getTotalNumber(Long groupId, TonerType tonerType, ConsumablesState consumablesState);

}
