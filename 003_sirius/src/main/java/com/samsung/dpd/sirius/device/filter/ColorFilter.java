/*
 * Keeps only devices whose color property is true; the class has no state.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Device is color.
 */
public class ColorFilter implements DeviceFilter {

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        return criteria.add(Restrictions.eq("color", true));
    }
}
