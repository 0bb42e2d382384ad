/*
 * Adds no restriction and returns the criteria unchanged, so every device matches.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;

public class TransparentDeviceFilter implements DeviceFilter {
    @Override
    public Criteria generateCriteria(Criteria criteria) {
        return criteria;
    }
}
