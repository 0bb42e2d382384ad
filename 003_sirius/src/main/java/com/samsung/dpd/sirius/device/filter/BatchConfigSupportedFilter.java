/*
 * Restricts devices by whether their nested system.moduleVersion is set. With true it keeps
 * devices that have a module version, and with false it keeps those without one.
 */
package com.samsung.dpd.sirius.device.filter;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class BatchConfigSupportedFilter implements DeviceFilter {

    private final boolean batchConfigSupported;

    public BatchConfigSupportedFilter(boolean batchConfigSupported) {
        this.batchConfigSupported = batchConfigSupported;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        if (batchConfigSupported) {
            // no module means no batch supported
            return criteria.add(Restrictions.isNotNull("system.moduleVersion"));
        } else {
            // The false branch is the exact complement of the true branch, so the two settings
            // split every device between them.
            return criteria.add(Restrictions.isNull("system.moduleVersion"));
        }
    }
}
