package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;

public interface DeviceFilter {

    /**
     * <p>
     * This method applies filter to the criteria object and returns the same criteria instance. Be careful as the
     * passed criteria is modified.
     * </p>
     *
     * @param criteria The base criteria to add the filter to.
     * @return The same passed criteria instance enriched by the filter.
     */
    Criteria generateCriteria(Criteria criteria);

}
