/*
 * Joins each device's discoveries association under alias "d" and keeps the devices linked to the
 * discovery task with the given id.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Set of devices for a given discovery task
 */
public class DiscoveryFilter implements DeviceFilter {

    private Long taskId;

    public DiscoveryFilter(Long taskId) {
        this.taskId = taskId;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        return criteria.createAlias("discoveries", "d").add(Restrictions.eq("d.id", taskId));
    }
}
