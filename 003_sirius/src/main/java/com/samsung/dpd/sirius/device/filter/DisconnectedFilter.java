/*
 * Keeps devices whose disconnected flag equals the value given at construction. Passing false
 * selects connected devices, and passing true selects disconnected ones.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class DisconnectedFilter implements DeviceFilter {

    private boolean disconnected;

    public DisconnectedFilter(boolean disconnected) {
        this.disconnected = disconnected;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        return criteria.add(Restrictions.eq("disconnected", disconnected));
    }
}
