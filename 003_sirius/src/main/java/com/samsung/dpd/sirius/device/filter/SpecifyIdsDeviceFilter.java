/*
 * Restricts the criteria to devices whose id is in the given collection, writing the ids directly
 * into a raw SQL IN clause on the root alias. Two instances are equal when they hold equal
 * collections, and hashCode follows the same collection.
 */
package com.samsung.dpd.sirius.device.filter;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * The filter is able directly match device list with the given IDs.
 */
public class SpecifyIdsDeviceFilter implements DeviceFilter {

    private final Collection<Long> devices;

    public SpecifyIdsDeviceFilter(Collection<Long> devices) {
        this.devices = devices;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        // An empty collection would produce "in ()", which SQL rejects, so the always-false 1=0 is
        // added instead and no device matches.
        if (devices != null && devices.isEmpty()) {
            criteria.add(Restrictions.sqlRestriction("1=0"));
            return criteria;
        }
        // Hibernate replaces {alias} with the root entity's table alias, so ids 3 and 5 give
        // "<alias>.id in (3,5)".
        criteria.add(Restrictions.sqlRestriction("{alias}.id in (" + StringUtils.join(devices, ",") + ")"));
        return criteria;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((devices == null) ? 0 : devices.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SpecifyIdsDeviceFilter other = (SpecifyIdsDeviceFilter) obj;
        if (devices == null) {
            if (other.devices != null)
                return false;
        } else if (!devices.equals(other.devices))
            return false;
        return true;
    }
}
