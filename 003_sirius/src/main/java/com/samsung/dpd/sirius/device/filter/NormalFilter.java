/*
 * Keeps devices whose status property equals Device.Status.NORMAL. The class holds no state and
 * adds no disconnected test.
 */
package com.samsung.dpd.sirius.device.filter;

import com.samsung.dpd.sirius.device.Device;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Device status is normal
 */
public class NormalFilter implements DeviceFilter {

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        return criteria.add(Restrictions.eq("status", Device.Status.NORMAL));
    }
}
