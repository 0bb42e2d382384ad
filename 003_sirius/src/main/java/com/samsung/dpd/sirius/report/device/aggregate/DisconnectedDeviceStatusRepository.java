/*
 * Adds, to the inherited group-device repository contract, a count of disconnected status records
 * filtered by group and time window.
 */
package com.samsung.dpd.sirius.report.device.aggregate;

import com.samsung.dpd.sirius.report.consumables.aggregate.current.GroupDeviceRemoveableRepository;

import java.util.Calendar;

public interface DisconnectedDeviceStatusRepository extends GroupDeviceRemoveableRepository {
    long getTotalNumber(Long groupId, Calendar startTime, Calendar endTime);
}
