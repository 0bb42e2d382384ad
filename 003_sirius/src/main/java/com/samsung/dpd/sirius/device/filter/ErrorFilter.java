/*
 * Keeps devices whose reported status is DOWN and that are still connected, so disconnected
 * devices never count as errors here.
 */
package com.samsung.dpd.sirius.device.filter;

import com.samsung.dpd.sopapi.attributes.DeviceStatus;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ErrorFilter implements DeviceFilter {

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        return criteria.add(Restrictions.eq("deviceStatus", DeviceStatus.DOWN)).add(
                Restrictions.eq("disconnected", false));
    }
}
