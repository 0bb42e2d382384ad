/*
 * Classifies devices by their enableDeviceFileStorage setting. Supported means the setting is
 * reported as ENABLE or DISABLE, whatever its state, and unsupported means it is null or
 * NOT_SUPPORTED.
 */
package com.samsung.dpd.sirius.device.filter;

import com.samsung.dpd.sopapi.attributes.Enabled;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class FileStorageSupportedFilter implements DeviceFilter {

    private final boolean fileStorageSupported;

    public FileStorageSupportedFilter(boolean fileStorageSupported) {
        this.fileStorageSupported = fileStorageSupported;
    }

    @Override
    public Criteria generateCriteria(Criteria criteria) {
        if (fileStorageSupported) {
            return criteria.add(Restrictions.or(Restrictions.eq("enableDeviceFileStorage", Enabled.ENABLE),
                    Restrictions.eq("enableDeviceFileStorage", Enabled.DISABLE)));
        } else {
            // The null test is needed because a plain equality never matches a null column in SQL.
            return criteria.add(Restrictions.or(Restrictions.isNull("enableDeviceFileStorage"),
                    Restrictions.eq("enableDeviceFileStorage", Enabled.NOT_SUPPORTED)));
        }

    }

}
