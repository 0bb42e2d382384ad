/*
 * Keeps devices whose newDevice flag equals the constructor value, so true selects devices flagged
 * as new and false selects those that are not.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class FirstFoundDevicesFilter implements DeviceFilter {

    private boolean firstFound;

    public FirstFoundDevicesFilter(boolean firstFound) {
        this.firstFound = firstFound;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        return criteria.add(Restrictions.eq("newDevice", firstFound));
    }

}
