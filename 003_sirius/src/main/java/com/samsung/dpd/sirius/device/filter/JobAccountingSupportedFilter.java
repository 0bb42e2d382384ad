/*
 * Classifies devices by serviceEnableDeviceJobAccounting. A device counts as supported when the
 * value is ENABLE or DISABLE, meaning it reports the setting either way, and as unsupported when
 * the value is null or NOT_SUPPORTED.
 */
package com.samsung.dpd.sirius.device.filter;

import com.samsung.dpd.sopapi.attributes.Enabled;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class JobAccountingSupportedFilter implements DeviceFilter {

    private final boolean jobAccountingSupported;

    public JobAccountingSupportedFilter(boolean jobAccountingSupported) {
        this.jobAccountingSupported = jobAccountingSupported;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        if (jobAccountingSupported) {
            return criteria.add(Restrictions.or(Restrictions.eq("serviceEnableDeviceJobAccounting", Enabled.ENABLE),
                    Restrictions.eq("serviceEnableDeviceJobAccounting", Enabled.DISABLE)));
        } else {
            // isNull is needed because = never matches a null column, which would leave such
            // devices in neither set.
            return criteria.add(Restrictions.or(Restrictions.isNull("serviceEnableDeviceJobAccounting"),
                    Restrictions.eq("serviceEnableDeviceJobAccounting", Enabled.NOT_SUPPORTED)));
        }

    }

}
