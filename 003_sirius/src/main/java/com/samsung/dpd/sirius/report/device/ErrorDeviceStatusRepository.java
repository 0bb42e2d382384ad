/*
 * Counts a group's error devices between optional from and to timestamps.
 */
package com.samsung.dpd.sirius.report.device;

import java.util.Calendar;

public interface ErrorDeviceStatusRepository {

    long getTotalNumber(Long groupId, Calendar fromTs, Calendar toTs);
}
