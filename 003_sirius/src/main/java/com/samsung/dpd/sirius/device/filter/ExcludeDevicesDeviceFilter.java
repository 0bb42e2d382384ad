package com.samsung.dpd.sirius.device.filter;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * This is a special filter which adds "not in" clause. It take a passed collection of identifiers (excludeIds) and
 * adds to the criteria "not in ( list )" condition.
 */
public class ExcludeDevicesDeviceFilter implements DeviceFilter {

    private List<Long> excludeIds;

    public ExcludeDevicesDeviceFilter(List<Long> excludeIds) {
        this.excludeIds = excludeIds;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        // A null list excludes nothing. Otherwise, devices whose id is in the list are dropped.
        if (excludeIds != null) {
            criteria.add(Restrictions.not(org.hibernate.criterion.Restrictions.in("id", excludeIds)));
        }
        return criteria;
    }
}
