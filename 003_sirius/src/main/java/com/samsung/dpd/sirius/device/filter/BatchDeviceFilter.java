/*
 * Combines several filters into one by applying each in list order to the same criteria, so their
 * restrictions are joined with AND.
 */
package com.samsung.dpd.sirius.device.filter;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;

public class BatchDeviceFilter implements DeviceFilter {

    List<DeviceFilter> deviceFilters = new ArrayList<>();

    public BatchDeviceFilter() {
    }

    public BatchDeviceFilter(List<DeviceFilter> deviceFilters) {
        // The list is stored, not copied, so add also changes the caller's list.
        this.deviceFilters = deviceFilters;
    }

    public DeviceFilter add(DeviceFilter filter) {
        deviceFilters.add(filter);
        return this;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        for (DeviceFilter filter : deviceFilters) {
            filter.generateCriteria(criteria);
        }
        return criteria;
    }

}
