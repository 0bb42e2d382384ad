package com.samsung.dpd.sirius.report.device.lifecycle;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.device.event.DeviceGroupsChangeEvent;
import com.samsung.dpd.sirius.report.analysis.FieldOrder;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleDayAggregate;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleMonthAggregate;
import com.samsung.dpd.sirius.report.device.lifecycle.aggregate.LifecycleYearAggregate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Storage for device group lifecycle data: day, month and year aggregates and the detailed
 * add/delete records behind the detail log.
 */
public interface LifecycleRepository {

    List<LifecycleDayAggregate> getDayAggregates(Group group, Calendar fromCalendar, Calendar toCalendar);

    /**
     * Returns detail log of device's history
     *
     * @param group      - device group
     * @param fieldOrder - sort order, may be null
     * @param fromDate   - from timestamp
     * @param toDate     - until timestamp
     * @param start      - skips first `start` items
     * @param pageLimit  - page limit
     * @return records
     */
    List<LifecycleDeviceRecord> getDetails(Group group, FieldOrder fieldOrder, Date fromDate, Date toDate, int start,
                                           int pageLimit);

    /**
     * Counts the records that getDetails pages through for the same group and dates, without
     * paging or ordering.
     */
    Integer getDetailsTotalCount(Group group, Date fromDate, Date toDate);

    List<LifecycleMonthAggregate> getMonthAggregates(Group group, Calendar fromCalendar, Calendar toCalendar);

    List<LifecycleYearAggregate> getYearAggregates(Group group, Calendar fromCalendar, Calendar toCalendar);

    /**
     * Registers group change event in history for device group lifecycle
     */
    void registerEvent(DeviceGroupsChangeEvent event);
}
